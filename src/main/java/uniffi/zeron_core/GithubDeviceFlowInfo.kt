/*
 * Bundles a device-flow session's id, user code, verification URI, polling interval in seconds and
 * expiry in milliseconds.
 */
package uniffi.zeron_core

data class GithubDeviceFlowInfo (
    var `flowId`: kotlin.String, 
    var `userCode`: kotlin.String, 
    var `verificationUri`: kotlin.String, 
    var `intervalSecs`: kotlin.ULong, 
    var `expiresAtMs`: kotlin.Long
) {
    companion object
}
