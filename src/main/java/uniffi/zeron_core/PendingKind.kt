/*
 * Two kinds of pending send, stored in PendingSend's kind field.
 */
package uniffi.zeron_core

enum class PendingKind {
    
    RUN,
    STEER;
    companion object
}
