package sh.zeron.android.core

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The wallpaper picked for the app: a copy of the chosen photo in the app's files, kept across
 * starts, and its label. [state] changes whenever a new one is set, so views render it again.
 */
class WallpaperStore(context: Context) {
    /** The picked wallpaper: its label and when it was set (null: none picked). */
    data class State(val label: String, val setAt: Long)

    /** A wallpaper ready to draw, at the opacity to draw it with. */
    class Render(val image: ImageBitmap, val opacity: Float)

    private val file = File(context.filesDir, "wallpaper/photo")
    private val prefs = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE)
    private val resolver = context.contentResolver

    private val _state = MutableStateFlow(
        prefs.getString("label", null)?.takeIf { file.exists() }?.let { State(it, file.lastModified()) },
    )
    val state: StateFlow<State?> = _state

    /** The picked photo for a dark or light theme (dimmer in the dark), or null when none is set. */
    suspend fun render(dark: Boolean): Render? = withContext(Dispatchers.IO) {
        if (_state.value == null) return@withContext null
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return@withContext null
        Render(bitmap.asImageBitmap(), if (dark) 0.6f else 0.85f)
    }

    /** Copies the image at [uri] into the app's files as the wallpaper; fails when it can't be read. */
    suspend fun set(uri: Uri, label: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: error("Couldn't open the image")
            requireNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)) { "Not an image" }
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            prefs.edit().putString("label", label).apply()
            _state.value = State(label, System.currentTimeMillis())
        }
    }
}
