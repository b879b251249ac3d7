package uniffi.zeron_core

/**
 * An interactive surface of a visual. Fields are in wire order.
 */
data class VisualSurface(
    var `id`: kotlin.ULong,
    var `x`: kotlin.Float,
    var `y`: kotlin.Float,
    var `w`: kotlin.Float,
    var `h`: kotlin.Float,
    var `gesture`: SurfaceGesture,
) {
    companion object
}
