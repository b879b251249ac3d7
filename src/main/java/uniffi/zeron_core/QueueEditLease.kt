/*
 * Describes an edit lease on a queue row, with its text, base text hash and millisecond expiry.
 */
package uniffi.zeron_core

data class QueueEditLease (
    var rowId: kotlin.String, 
    var leaseId: kotlin.String, 
    var text: kotlin.String, 
    var baseTextHash: kotlin.String, 
    var expiresAtMs: kotlin.Long
) {
    companion object
}
