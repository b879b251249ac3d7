/*
 * Pairs an unsigned surface id with an optional image, its paint and its style list.
 */
package uniffi.zeron_core

data class SurfaceFrame (
    var `surface`: kotlin.ULong, 
    var `image`: FrameImage?, 
    var `paint`: VisualPaint, 
    var `styles`: List<StyleDesc>
)
 {
    companion object
}
