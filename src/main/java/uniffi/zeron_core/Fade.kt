package uniffi.zeron_core

/**
 * A fade drawn over one edge of a row region. Fields are in wire order.
 */
data class Fade(
    var `x`: kotlin.Float,
    var `y`: kotlin.Float,
    var `w`: kotlin.Float,
    var `h`: kotlin.Float,
    var `edge`: FadeEdge,
    var `scroller`: kotlin.UInt?,
) {
    companion object
}
