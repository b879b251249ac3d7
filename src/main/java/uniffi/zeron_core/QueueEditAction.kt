/*
 * Enumerates the four queue edit actions: commit, cancel, discard and release.
 */
package uniffi.zeron_core

enum class QueueEditAction {
    COMMIT,
    CANCEL,
    DISCARD,
    RELEASE;

    companion object
}
