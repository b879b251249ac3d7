package uniffi.zeron_core

/**
 * Usage within one limit window. Fields are in wire order.
 */
data class UsageWindowInfo(
    var `label`: kotlin.String,
    var `usedFraction`: kotlin.Float,
    var `resetsAtMs`: kotlin.Long?,
) {
    companion object
}
