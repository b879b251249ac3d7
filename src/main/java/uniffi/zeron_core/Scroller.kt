package uniffi.zeron_core

/**
 * A horizontally scrolling region of a row. Fields are in wire order.
 */
data class Scroller(
    var `x`: kotlin.Float,
    var `y`: kotlin.Float,
    var `w`: kotlin.Float,
    var `h`: kotlin.Float,
    var `contentWidth`: kotlin.Float,
) {
    companion object
}
