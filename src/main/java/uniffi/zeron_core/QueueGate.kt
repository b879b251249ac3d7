/*
 * Two queue gate states, each naming the owner device by id.
 */
package uniffi.zeron_core

sealed class QueueGate {
    
    data class ReviewRequired(
        val ownerDeviceId: String
    ) : QueueGate() {
        companion object
    }
    
    /**
     * Adds a millisecond expiry time and a mine flag to the owner.
     */
    data class Editing(
        val ownerDeviceId: String, 
        val expiresAtMs: Long, 
        val mine: Boolean
    ) : QueueGate() {
        companion object
    }
    
    companion object
}
