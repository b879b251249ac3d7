package uniffi.zeron_core

/**
 * A view of one device.
 */
data class DeviceView (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `platform`: kotlin.String, 
    var `online`: kotlin.Boolean, 
    var `lastSeenMs`: kotlin.Long?, 
    var `version`: kotlin.String?, 
    var `capabilities`: List<kotlin.String>, 
    var `isExecutionHost`: kotlin.Boolean, 
    var `isSelf`: kotlin.Boolean, 
    var `sessionCount`: kotlin.UInt
) {
    
}
