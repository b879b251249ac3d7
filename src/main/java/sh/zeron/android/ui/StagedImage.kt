package sh.zeron.android.ui

import androidx.compose.ui.graphics.ImageBitmap
import uniffi.zeron_core.OutgoingAttachment

/**
 * One image held in memory for the next send. The bytes are already
 * re-encoded JPEG; the thumbnail is a small in-memory bitmap.
 */
class StagedImage(
    val id: String,
    val name: String,
    val bytes: ByteArray,
    val thumb: ImageBitmap,
) {
    /**
     * Built anew on each read; the MIME type is fixed because staged bytes are always JPEG.
     */
    val outgoing: OutgoingAttachment get() = OutgoingAttachment(name, "image/jpeg", bytes)
}
