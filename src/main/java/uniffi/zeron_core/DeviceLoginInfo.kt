/*
 * Mutable value holder pairing a login id, a URL and a paste-code flag.
 */
package uniffi.zeron_core

data class DeviceLoginInfo (
    var `loginId`: kotlin.String, 
    var `url`: kotlin.String, 
    var `pasteCode`: kotlin.Boolean
) {
    
}
