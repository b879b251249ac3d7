/*
 * Represents the three results of a send as a sealed hierarchy, so a `when` over it is exhaustive:
 * Queued carries a queue id, while Started and Steered carry a message id.
 */
package uniffi.zeron_core

/** How a send was handled: queued, started, or steered. */
sealed class SendOutcome {
    
    data class Queued(
        val `queueId`: kotlin.String
        ) : SendOutcome() {
        companion object
    }
    
    data class Started(
        val `messageId`: kotlin.String
        ) : SendOutcome() {
        companion object
    }
    
    /**
     * Has the same field as Started, so only the subclass tells the two apart.
     */
    data class Steered(
        val `messageId`: kotlin.String
        ) : SendOutcome() {
        companion object
    }
    

    companion object
}
