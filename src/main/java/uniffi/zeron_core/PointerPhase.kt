/*
 * Enumerates the four pointer phases: down, move, up and cancel.
 */
package uniffi.zeron_core

enum class PointerPhase {

    DOWN,
    MOVE,
    UP,
    CANCEL;
    companion object
}
