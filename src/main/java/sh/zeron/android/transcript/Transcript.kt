/*
 * Shows a transcript from a TranscriptState and sends the user's taps and drags back through it.
 * Transcript turns each scroll delta into a layout-unit offset and picks the rows near that
 * offset. It composes one TranscriptRow per row and places them with RowMeasurePolicy, which also
 * gets the motion progress animated by animateMotion. TranscriptRow draws its RowModel through a
 * Veil that is redrawn on every frame while streamed text fades in, and maps taps on links and
 * widgets to TranscriptActions or engine calls. VisualWidget attaches a visual session while the
 * screen is resumed. It posts the session's displays and BGRA frames to the main thread as Compose
 * state and hands surface gestures back to the session.
 */
package sh.zeron.android.transcript

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import sh.zeron.android.design.LocalDarkTheme
import sh.zeron.android.design.TranscriptPalette
import uniffi.zeron_core.FrameImage
import uniffi.zeron_core.PointerPhase
import uniffi.zeron_core.SurfaceFrame
import uniffi.zeron_core.SurfaceGesture
import uniffi.zeron_core.TranscriptView
import uniffi.zeron_core.VisualDisplay
import uniffi.zeron_core.VisualListener
import uniffi.zeron_core.VisualSession
import uniffi.zeron_core.Widget
import uniffi.zeron_core.WidgetKind

/**
 * The transcript: the rows of [state]'s frame near the scroll position, drawn by their
 * [RowModel]s, scrolled by dragging, following the bottom while [TranscriptState.following].
 */
@Composable
fun Transcript(state: TranscriptState, actions: TranscriptActions, modifier: Modifier = Modifier) {
    // Density converts between pixels and layout units: scroll deltas and tap positions are
    // divided by it, and a row's layout units are drawn as dp.
    val d = LocalDensity.current.density
    val fontScale = LocalDensity.current.fontScale
    val dark = LocalDarkTheme.current
    val scheme = MaterialTheme.colorScheme
    val palette = remember(scheme, dark) { TranscriptPalette.from(scheme, dark) }
    val frame = state.frame
    // Rebuilt for every new frame, because style ids belong to a frame; with no frame the style
    // list is empty and every run uses StyleFonts' fallback paint.
    val fonts = remember(frame) { StyleFonts(frame?.styles().orEmpty()) }
    val progress = remember { Animatable(1f) }
    val motion = state.motion
    // Keyed on the Motion object itself, so each relayout that produces a new Motion cancels the
    // running animation and starts another.
    LaunchedEffect(motion) { animateMotion(motion, progress) }
    // Restarts whenever following flips or the content height changes. runwayActive is cleared
    // only after followScroll returns in a run that was not cancelled.
    LaunchedEffect(state.following, state.maxOffset) {
        followScroll(state, state.following)
        state.runwayActive = false
    }
    val interactions = remember { MutableInteractionSource() }
    LaunchedEffect(interactions) { interactions.interactions.collect(DragInteractionCollector(state)) }
    // The delta is in pixels and is subtracted from the offset, clamped to [0, maxOffset]; the
    // pixels actually used are returned so the scrollable learns about the leftover at an edge.
    // Example: d = 2, offset 5, delta 40 gives next = 0 and used = 10, so 30 px are reported
    // unused.
    val scrolling = rememberScrollableState { delta ->
        val next = (state.offset - delta / d).coerceIn(0f, state.maxOffset)
        val used = (state.offset - next) * d
        state.offset = next
        used
    }
    BoxWithConstraints(
        modifier.clipToBounds().scrollable(scrolling, Orientation.Vertical, interactionSource = interactions),
    ) {
        val width = maxWidth.value
        val height = maxHeight.value
        // maxWidth.value is in dp, which equals layout units here; the engine relays out when the
        // width or the font scale changes.
        LaunchedEffect(width, fontScale) { state.engine.setViewport(width, fontScale) }
        LaunchedEffect(height) { state.viewportHeight = height }
        // Rows are composed a screen above and two below the visible band.
        val band by remember(height) { derivedStateOf { (state.offset / maxOf(height, 1f)).toInt() } }
        val visible = remember(state.rows, band, height) {
            state.rows.filter { it.y + it.height >= (band - 1) * height && it.y <= (band + 3) * height }
        }
        Layout(
            content = {
                for (placement in visible) {
                    // Keying by row key keeps each row's composition, with its Veil and fade
                    // effect, attached to that row while rows shift in the list.
                    key(placement.key) {
                        val model = state.model(placement)
                        // An empty Box still stands in for a row with no model yet, so the Layout
                        // gets exactly one child per entry of visible.
                        if (model == null) Box(Modifier) else TranscriptRow(state, model, fonts, palette, actions)
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            measurePolicy = RowMeasurePolicy(progress, motion, visible, d, state),
        )
    }
}

/**
 * Draws one row through its Veil, exposes the row's text to accessibility services, and turns a
 * tap on a link or widget into the matching action. Image and visual widgets are composed as child
 * boxes placed at their widget rectangles.
 */
@Composable
private fun TranscriptRow(
    state: TranscriptState,
    model: RowModel,
    fonts: StyleFonts,
    palette: TranscriptPalette,
    actions: TranscriptActions,
) {
    val d = LocalDensity.current.density
    val clipboard = LocalClipboardManager.current
    val veil = remember { Veil() }
    // Read in the drawBehind block, so each write to now invalidates the row's drawing.
    var now by remember { mutableLongStateOf(System.nanoTime()) }
    // Newly streamed text fades in; the row redraws every frame while a fade runs.
    LaunchedEffect(model) {
        veil.grow(model)
        while (veil.active(System.nanoTime())) withFrameNanos { now = System.nanoTime() }
        now = System.nanoTime()
    }
    val display = model.display
    Box(
        Modifier
            .drawBehind { drawIntoCanvas { veil.draw(it.nativeCanvas, model, d, fonts, palette, now) } }
            // The row is drawn, not composed of text: its text is told to accessibility services.
            .semantics { text = AnnotatedString(display.text) }
            .pointerInput(model) {
                detectTapGestures { at ->
                    val x = at.x / d
                    val y = at.y / d
                    // Both rectangle checks are inclusive, and links are tested before widgets, so
                    // a link over a widget wins; among overlapping items the first in the list
                    // wins.
                    val link = display.links.firstOrNull { x in it.x..it.x + it.w && y in it.y..it.y + it.h }
                    if (link != null) return@detectTapGestures actions.openUrl(link.url)
                    val widget = display.widgets.firstOrNull { x in it.x..it.x + it.w && y in it.y..it.y + it.h }
                    // ToolToggle sends the opposite of its current open flag, Chevron and
                    // Disclosure toggle the whole row by key, and a Subagent only opens when it
                    // has a docId.
                    when (val kind = widget?.kind) {
                        is WidgetKind.Image -> actions.openImage(kind.reference)
                        is WidgetKind.Subagent -> kind.docId?.let { actions.openSubagent(it, kind.title, kind.running) }
                        is WidgetKind.Action -> actions.act(kind.action)
                        is WidgetKind.Detail -> actions.showText(kind.title, display.copyText, true)
                        is WidgetKind.ToolToggle -> state.engine.toggleDetail(display.key, kind.detail, !kind.open)
                        is WidgetKind.Chevron, is WidgetKind.Disclosure -> state.engine.toggle(display.key)
                        is WidgetKind.CopyCode -> clipboard.setText(AnnotatedString(display.copyText))
                        else -> Unit
                    }
                }
            },
    ) {
        // Only image and visual widgets get child composables; the other kinds are either painted
        // by the RowModel or only hit-tested in the tap handler.
        for (widget in display.widgets) {
            when (val kind = widget.kind) {
                is WidgetKind.Image -> RowImage(kind.reference, actions, widget.at())
                is WidgetKind.Visual -> VisualWidget(state.engine, kind.id, widget.at())
                else -> Unit
            }
        }
    }
}

/**
 * Layout units are used directly as dp, which matches RowModel.draw scaling layout units by
 * density.
 */
private fun Widget.at(): Modifier = Modifier.offset(x.dp, y.dp).size(w.dp, h.dp)

/**
 * Shows nothing until loadImage returns, and nothing if it returns null; a new reference restarts
 * the load.
 */
@Composable
private fun RowImage(reference: String, actions: TranscriptActions, modifier: Modifier) {
    val image by produceState<ImageBitmap?>(null, reference) { value = actions.loadImage(reference) }
    image?.let { Image(it, null, modifier) }
}

/** Sends one pointer phase to a visual's surface, at a position in layout units. */
internal fun sendVisualEvent(session: VisualSession, id: ULong, density: Float, phase: PointerPhase, x: Float, y: Float) {
    // Any exception from the session is discarded, so a failed pointer send never reaches the
    // gesture code.
    runCatching { session.pointer(id, phase, x / density, y / density) }
}

/** An interactive visual: its surfaces' frames, taps or drags on them sent back to the core. */
@Composable
private fun VisualWidget(engine: TranscriptView, id: String, modifier: Modifier) {
    // The session is kept per visual id; when the engine has none for that id, the widget composes
    // nothing.
    val session = remember(id) { engine.visual(id) } ?: return
    val d = LocalDensity.current.density
    val dark = LocalDarkTheme.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    var shown by remember { mutableStateOf<VisualDisplay?>(null) }
    val images = remember { mutableStateMapOf<ULong, ImageBitmap>() }
    DisposableEffect(session) {
        // Listener callbacks only post to the main looper, so the Compose state below is written
        // on the main thread.
        val main = Handler(Looper.getMainLooper())
        val listener = object : VisualListener {
            override fun display(display: VisualDisplay) { main.post { shown = display } }
            override fun frame(frame: SurfaceFrame) {
                // The BGRA-to-bitmap conversion runs on the calling thread before posting; frames
                // without an image are dropped.
                val image = frame.image?.let(::bitmap) ?: return
                main.post { images[frame.surface] = image }
            }
        }
        // A mutable flag shared by the observer and VisualDisposable, so both see whether the
        // session is attached now.
        val attached = Ref.BooleanRef()
        // Attached while the screen is resumed; a paused screen runs no visual.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !attached.element) {
                session.attach(listener, dark, false)
                attached.element = true
            } else if (event == Lifecycle.Event.ON_PAUSE && attached.element) {
                session.detach()
                attached.element = false
            }
        }
        // Adding the observer replays the lifecycle events up to the current state, so a screen
        // that is already resumed attaches at once.
        lifecycle.addObserver(observer)
        VisualDisposable(lifecycle, observer, attached, session)
    }
    val scope = rememberCoroutineScope()
    val readout = remember { mutableStateOf<Job?>(null) }
    Box(modifier) {
        for (s in shown?.surfaces.orEmpty()) {
            // Tap surfaces get VisualTapHandler, which shares the readout job and scope. NONE
            // surfaces get no input, and every other gesture kind is tracked pointer by pointer
            // with trackVisualPointer.
            val input = when (s.gesture) {
                SurfaceGesture.TAP -> Modifier.pointerInput(session, s.id, VisualTapHandler(scope, readout, session, s.id, d))
                SurfaceGesture.NONE -> Modifier
                else -> Modifier.pointerInput(session, s.id) { awaitEachGesture { trackVisualPointer(session, s.id, d) } }
            }
            Box(Modifier.offset(s.x.dp, s.y.dp).size(s.w.dp, s.h.dp).then(input)) {
                // A surface stays blank until its first frame has arrived under its surface id.
                images[s.id]?.let { Image(it, null, Modifier.fillMaxSize()) }
            }
        }
    }
}

/** A BGRA frame as a bitmap. */
private fun bitmap(image: FrameImage): ImageBitmap {
    // Each group of four bytes B, G, R, A becomes one ARGB int. Example: bytes 0x10, 0x20, 0x30,
    // 0xFF give 0xFF302010. The pixel count is capped at the smaller of bytes / 4 and width ×
    // height.
    val b = image.bgra
    val pixels = IntArray((b.size / 4).coerceAtMost((image.width * image.height).toInt())) { i ->
        val o = i * 4
        (b[o + 3].toInt() and 0xff shl 24) or (b[o + 2].toInt() and 0xff shl 16) or
            (b[o + 1].toInt() and 0xff shl 8) or (b[o].toInt() and 0xff)
    }
    return Bitmap.createBitmap(pixels, image.width.toInt(), image.height.toInt(), Bitmap.Config.ARGB_8888).asImageBitmap()
}
