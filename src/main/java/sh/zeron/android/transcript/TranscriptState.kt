package sh.zeron.android.transcript

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import sh.zeron.android.core.TextEngine
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.LayoutFrame
import uniffi.zeron_core.LayoutListener
import uniffi.zeron_core.RowPlacement
import uniffi.zeron_core.TranscriptView

/**
 * One chat's transcript on screen: the core's [engine] lays the messages out, each new frame
 * becomes [frame] with its [rows], and the scroll position is kept in layout units ([offset]).
 */
class TranscriptState {
    /** Where rows sat before a relayout (key → y, height), animated from over [durationMs]. */
    class Motion(val from: Map<ULong, Pair<Float, Float>>, val expo: Boolean, val durationMs: Int)

    private val main = Handler(Looper.getMainLooper())
    // The core calls back from its own thread; the frame is read on the main thread.
    val engine = TranscriptView(TextEngine.shared, object : LayoutListener {
        override fun frameReady(revision: ULong) { main.post { refresh() } }
    })

    var frame by mutableStateOf<LayoutFrame?>(null)
        private set
    var rows by mutableStateOf<List<RowPlacement>>(emptyList())
        private set
    var motion by mutableStateOf<Motion?>(null)
        private set
    private val models = HashMap<ULong, RowModel>()

    var offset by mutableFloatStateOf(0f)
    var viewportHeight by mutableFloatStateOf(0f)
    var bottomInset by mutableStateOf(0.dp)
    var following by mutableStateOf(true)
    var dragging by mutableStateOf(false)
    /** A jump to the latest message is under way: it chases the bottom more gently. */
    var runwayActive by mutableStateOf(false)
    var uploadProgress by mutableStateOf<Double?>(null)
    var scope: CoroutineScope? = null
    var activeFetch: Job? = null
    private var closed = false

    val maxOffset: Float
        get() = maxOf(0f, (frame?.totalHeight() ?: 0f) + bottomInset.value - viewportHeight)
    val distanceFromBottom: Float get() = maxOffset - offset

    /** The user took hold of the list: it stops following the bottom. */
    fun released() { following = false }

    fun scrollToBottom() {
        runwayActive = true
        following = true
    }

    /** The row's drawing model, fetched again only when its version changes. */
    fun model(placement: RowPlacement): RowModel? {
        val cached = models[placement.key]
        if (cached != null && cached.display.version == placement.version) return cached
        val display = frame?.display(placement.index) ?: return cached
        return RowModel(display).also { models[placement.key] = it }
    }

    fun setVisualSource(client: CoreClient, deviceId: String, pixelScale: Float) =
        engine.setVisualSource(client, deviceId, pixelScale)

    fun close() {
        closed = true
        engine.shutdown()
    }

    private fun refresh() {
        if (closed) return
        val next = engine.frame()
        val old = rows.associate { it.key to (it.y to it.height) }
        val placed = (0u until next.rowCount()).mapNotNull { next.placement(it) }
        // Rows that stay but move or change height glide from where they were.
        val moved = placed.any { p -> old[p.key]?.let { it.first != p.y || it.second != p.height } == true }
        if (moved) motion = Motion(old, expo = false, durationMs = 240)
        models.keys.retainAll(placed.map { it.key }.toSet())
        frame = next
        rows = placed
    }
}
