/*
 * Bundles a connectivity state with an optional retry time in milliseconds, the last failure text
 * and a list of degraded chats.
 */
package uniffi.zeron_core

data class Connectivity (
    var `state`: ConnectivityState, 
    var `retryAtMs`: kotlin.Long?, 
    var `lastFailure`: kotlin.String?, 
    var `degradedChats`: kotlin.collections.List<kotlin.String>
) {
    companion object
}
