package uniffi.zeron_core

/**
 * A styled run of a row's text. Fields are in wire order.
 */
data class TextRun(
    var `start`: kotlin.UInt,
    var `len`: kotlin.UInt,
    var `x`: kotlin.Float,
    var `baseline`: kotlin.Float,
    var `width`: kotlin.Float,
    var `style`: kotlin.UShort,
    var `color`: ColorRole,
    var `decoration`: Decoration,
    var `scroller`: kotlin.UInt?,
    var `revealMs`: kotlin.UInt?,
) {
    companion object
}
