package uniffi.zeron_core

/**
 * One way to sign an agent in. Fields are in wire order.
 */
data class LoginOptionInfo(
    var `provider`: kotlin.String?,
    var `label`: kotlin.String,
    var `firstTitle`: kotlin.String,
    var `moreTitle`: kotlin.String,
) {
    companion object
}
