package sh.zeron.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.SessionHandle

/**
 * Loads the referenced image and, if it resolves, shows it in the viewer.
 */
private class SessionOpen(
    private val ref: String,
    private val handle: SessionHandle,
    private val core: CoreClient,
    private val viewing: MutableState<ImageBitmap?>,
) {
    suspend fun run() {
        val image = loadAttachment(handle, core, ref)
        // A null result leaves whatever image the viewer already shows unchanged.
        if (image != null) viewing.value = image
    }
}
