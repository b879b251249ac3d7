package uniffi.zeron_core

/**
 * Font bytes for one face role of the text system. Fields are in wire order.
 */
data class FaceData(
    var `role`: FaceRole,
    var `bytes`: kotlin.ByteArray,
) {
    companion object
}
