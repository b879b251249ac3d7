package uniffi.zeron_core

/**
 * A BGRA image of width by height pixels. Fields are in wire order.
 */
data class FrameImage(
    var `width`: kotlin.UInt,
    var `height`: kotlin.UInt,
    var `bgra`: kotlin.ByteArray,
) {
    companion object
}
