package uniffi.zeron_core

/**
 * The area of a link in a row. Fields are in wire order.
 */
data class LinkHit(
    var `x`: kotlin.Float,
    var `y`: kotlin.Float,
    var `w`: kotlin.Float,
    var `h`: kotlin.Float,
    var `url`: kotlin.String,
    var `scroller`: kotlin.UInt?,
) {
    companion object
}
