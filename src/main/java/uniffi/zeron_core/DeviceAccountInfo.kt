/*
 * Mutable value holder for one account on a device: identity and plan text, state flags, usage
 * windows and an optional usage error string.
 */
package uniffi.zeron_core

data class DeviceAccountInfo (
    var `id`: kotlin.String, 
    var `harness`: kotlin.String, 
    var `email`: kotlin.String?, 
    var `displayName`: kotlin.String?, 
    var `planLabel`: kotlin.String?, 
    var `active`: kotlin.Boolean, 
    var `switchable`: kotlin.Boolean, 
    var `apiKey`: kotlin.Boolean, 
    var `organization`: kotlin.String?, 
    var `provider`: kotlin.String?, 
    var `usage`: List<UsageWindowInfo>, 
    var `usageError`: kotlin.String?
) {
    
}
