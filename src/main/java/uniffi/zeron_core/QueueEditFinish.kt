/*
 * Enumerates the five results of finishing a queue edit, FINISHED through UNAVAILABLE.
 */
package uniffi.zeron_core

enum class QueueEditFinish {
    FINISHED,
    CONFLICT,
    MISSING,
    LOST,
    UNAVAILABLE;

    companion object
}
