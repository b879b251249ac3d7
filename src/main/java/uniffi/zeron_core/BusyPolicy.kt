/*
 * Two-valued choice, QUEUE or STEER, with no members beyond its constants.
 */
package uniffi.zeron_core

enum class BusyPolicy {
    
    QUEUE,
    STEER;
    companion object
}
