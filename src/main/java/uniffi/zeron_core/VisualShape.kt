package uniffi.zeron_core

/**
 * A shape of a visual: a filled rounded rectangle, or a path that may be filled, stroked and dashed.
 */
sealed class VisualShape {
    
    data class Rect(
        val `x`: kotlin.Float,
        val `y`: kotlin.Float,
        val `w`: kotlin.Float,
        val `h`: kotlin.Float,
        val `radius`: kotlin.Float,
        val `color`: Rgba,
    ) : VisualShape() {
        companion object
    }
    
    data class Path(
        val `points`: List<kotlin.Float>,
        val `closed`: kotlin.Boolean,
        val `fill`: Rgba?,
        val `stroke`: Rgba?,
        val `lineWidth`: kotlin.Float,
        val `dash`: kotlin.Float?,
    ) : VisualShape() {
        companion object
    }
    
    companion object
}
