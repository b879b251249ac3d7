/*
 * Mutable record of one pending send: both text forms, image strings, PendingKind, send time and
 * SendState.
 */
package uniffi.zeron_core

data class PendingSend (
    var messageId: kotlin.String, 
    var text: kotlin.String, 
    var visibleText: kotlin.String, 
    var images: List<kotlin.String>, 
    var kind: PendingKind, 
    var sentAtMs: kotlin.Long, 
    var state: SendState
) {
    
    companion object
}
