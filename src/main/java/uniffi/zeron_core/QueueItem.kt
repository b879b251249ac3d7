/*
 * Holds one queued entry as a mutable record; being a data class, its equality, hashing and copy
 * use every field, including the nullable edit time and gate.
 */
package uniffi.zeron_core

data class QueueItem(
    var `id`: kotlin.String, 
    var `text`: kotlin.String, 
    var `visibleText`: kotlin.String, 
    var `attachments`: List<kotlin.String>, 
    var `holdForTurnEnd`: kotlin.Boolean, 
    var `issuedBy`: kotlin.String, 
    var `fromThisDevice`: kotlin.Boolean, 
    var `issuedAtMs`: kotlin.Long, 
    var `editedAtMs`: kotlin.Long?, 
    var `gate`: QueueGate?, 
    var `actionPending`: kotlin.Boolean
) {
    /**
     * The empty companion gives other code a place to attach extension functions on QueueItem.
     */
    companion object
}
