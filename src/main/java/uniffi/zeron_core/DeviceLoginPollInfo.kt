/*
 * Holds one login poll result: status text, optional message and optional URL.
 */
package uniffi.zeron_core

data class DeviceLoginPollInfo (
    var `status`: kotlin.String, 
    var `message`: kotlin.String?, 
    var `url`: kotlin.String?
) {
    
}
