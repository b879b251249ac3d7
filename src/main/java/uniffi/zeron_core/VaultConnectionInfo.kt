package uniffi.zeron_core

/**
 * One provider connected to the cloud vault. Fields are in wire order.
 */
data class VaultConnectionInfo(
    var `provider`: kotlin.String,
    var `account`: kotlin.String?,
    var `needsReconnect`: kotlin.Boolean,
    var `accounts`: kotlin.UInt,
    var `hasActive`: kotlin.Boolean,
) {
    companion object
}
