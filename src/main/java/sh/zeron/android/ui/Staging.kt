/*
 * Turns a picked image into a send-ready StagedImage. The Uri path decodes on the IO dispatcher,
 * shrinking the image so its longer side is at most MAX_SIDE. It then hands the bitmap to the
 * bitmap overload, which encodes a JPEG, builds a thumbnail and assigns a random id. Any exception
 * during decoding or encoding gives null instead of throwing.
 */
package sh.zeron.android.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Staging decodes a picked image — downsampled and re-encoded — into
 * in-memory JPEG, off the main thread.
 */
object Staging {
    const val MAX_IMAGES = 8
    /**
     * The 24 MiB cap applies to the re-encoded JPEG bytes, not to the source file.
     */
    private const val MAX_BYTES = 24 * 1024 * 1024
    private const val MAX_SIDE = 2560

    /** Decode + re-encode into a send-ready image, or null if it can't be read or is too large. */
    suspend fun stage(context: Context, uri: Uri): StagedImage? = withContext(Dispatchers.IO) {
        runCatching {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            val bitmap = ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
                val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(info.size.width, info.size.height))
                if (scale < 1f) {
                    decoder.setTargetSize(
                        (info.size.width * scale).roundToInt(),
                        (info.size.height * scale).roundToInt(),
                    )
                }
                // Decode into a software bitmap.
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
            stage(bitmap)
        }.getOrNull()
    }

    /** Encode an already-decoded bitmap. */
    fun stage(bitmap: Bitmap): StagedImage? {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 86, out)
        val bytes = out.toByteArray()
        // Oversized output is dropped rather than re-encoded at lower quality.
        if (bytes.size > MAX_BYTES) return null
        // For example, 2560x1920 gives scale about 0.0703 and a 180x135 thumbnail. Images whose
        // longer side is at most 180 reuse the same bitmap.
        val scale = 180f / maxOf(bitmap.width, bitmap.height)
        val thumb = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true,
            )
        } else {
            bitmap
        }
        // The file name reuses the first eight characters of this id.
        val id = UUID.randomUUID().toString()
        return StagedImage(
            id = id,
            name = "image-${id.take(8)}.jpg",
            bytes = bytes,
            thumb = thumb.asImageBitmap(),
        )
    }
}
