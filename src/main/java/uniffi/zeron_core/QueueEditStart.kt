/*
 * Outcome of starting a queue edit; only Acquired carries data, a QueueEditLease.
 */
package uniffi.zeron_core

sealed class QueueEditStart {
    
    data class Acquired(
        val lease: QueueEditLease
    ) : QueueEditStart() {
        companion object
    }
    
    /**
     * Locked, Missing and Unavailable are singletons, so they compare by identity.
     */
    object Locked : QueueEditStart()
    
    object Missing : QueueEditStart()
    
    object Unavailable : QueueEditStart()
    
    companion object
}
