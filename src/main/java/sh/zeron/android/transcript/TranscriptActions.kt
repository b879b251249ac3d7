package sh.zeron.android.transcript

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Callbacks handed into the transcript's composed rows: opening a URL, loading a
 * remote image, showing a text in the reader, opening an image, opening a
 * subagent's transcript, or running an [act]ion.
 */
class TranscriptActions(
    val openUrl: (String) -> Unit,
    val loadImage: suspend (String) -> ImageBitmap?,
    val showText: (title: String, text: String, isCode: Boolean) -> Unit,
    val openImage: (String) -> Unit = {},
    val openSubagent: (docId: String, title: String, running: Boolean) -> Unit = { _, _, _ -> },
    val act: (String) -> Unit = {},
)
