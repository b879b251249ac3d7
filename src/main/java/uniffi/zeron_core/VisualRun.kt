/*
 * Mutable value record of seven fields: an unsigned start and len, float geometry, a style code
 * and an Rgba color.
 */
package uniffi.zeron_core

data class VisualRun(
    var `start`: kotlin.UInt, 
    var `len`: kotlin.UInt, 
    var `x`: kotlin.Float, 
    var `baseline`: kotlin.Float, 
    var `width`: kotlin.Float, 
    var `style`: kotlin.UShort, 
    var `color`: Rgba
) {
    companion object
}
