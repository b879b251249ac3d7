/*
 * Mutable snapshot of one revision's display, holding its size, dark flag, paint, surfaces,
 * controls and styles; every property is var, so holders can reassign any field.
 */
package uniffi.zeron_core

/**
 * Full display for one revision.
 */
data class VisualDisplay(
    var `revision`: kotlin.ULong, 
    var `width`: kotlin.Float, 
    var `height`: kotlin.Float, 
    var `dark`: kotlin.Boolean, 
    var `paint`: VisualPaint, 
    var `surfaces`: List<VisualSurface>, 
    var `controls`: List<VisualControl>, 
    var `styles`: List<StyleDesc>
) {
    companion object
}
