package uniffi.zeron_core

/**
 * An interactive widget placed in a row. Fields are in wire order.
 */
data class Widget(
    var `id`: kotlin.UInt,
    var `kind`: WidgetKind,
    var `x`: kotlin.Float,
    var `y`: kotlin.Float,
    var `w`: kotlin.Float,
    var `h`: kotlin.Float,
    var `payload`: kotlin.String?,
    var `scroller`: kotlin.UInt?,
) {
    companion object
}
