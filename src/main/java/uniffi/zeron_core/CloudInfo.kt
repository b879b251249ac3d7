/*
 * Mutable snapshot of cloud status: availability, state text, optional device and credits, awake
 * sessions against their maximum, and an optional error.
 */
package uniffi.zeron_core

data class CloudInfo (
    var available: kotlin.Boolean, 
    var state: kotlin.String, 
    var deviceId: kotlin.String?, 
    var credits: kotlin.Double?, 
    var awakeSessions: kotlin.UInt, 
    var maxAwakeSessions: kotlin.UInt, 
    var error: kotlin.String?
) {
    companion object
}
