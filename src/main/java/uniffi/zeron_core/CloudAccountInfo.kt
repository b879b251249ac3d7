package uniffi.zeron_core

/**
 * One account stored in the cloud vault for a provider. Fields are in wire order.
 */
data class CloudAccountInfo(
    var `slot`: kotlin.String,
    var `active`: kotlin.Boolean,
    var `kind`: kotlin.String,
    var `email`: kotlin.String?,
    var `displayName`: kotlin.String?,
    var `organization`: kotlin.String?,
    var `plan`: kotlin.String?,
    var `needsReconnect`: kotlin.Boolean,
) {
    companion object
}
