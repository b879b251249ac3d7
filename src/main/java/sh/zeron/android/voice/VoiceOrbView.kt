package sh.zeron.android.voice

import android.provider.Settings
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import sh.zeron.android.design.LocalDarkTheme
import uniffi.zeron_core.OrbFrame
import uniffi.zeron_core.OrbPreset
import uniffi.zeron_core.OrbRenderer
import uniffi.zeron_core.VoiceOrb

/**
 * The voice orb: draws the frames produced by [OrbRenderer] — strands (lines)
 * beneath, then dots — in gray ink that takes the complement in a dark theme.
 *
 * Frame clock: throttled to roughly 30fps. Lifecycle + reduce-motion gated:
 * when not running a single still frame is read; reduced motion locks the
 * field positions.
 *
 * One [OrbRenderer] per preset, pushed the orb via diff, the audio levels each
 * composition, ticked from [withFrameNanos].
 */
@Composable
fun VoiceOrbView(
    orb: VoiceOrb,
    preset: OrbPreset,
    modifier: Modifier = Modifier,
    microphone: Float = 0f,
    speaker: Float = 0f,
) {
    val renderer = remember(preset) { OrbRenderer(preset, orb) }
    val shown = remember(renderer) { ShownOrb(orb) }
    // The old renderer is closed when the preset changes or the view leaves composition.
    DisposableEffect(renderer) { onDispose { renderer.close() } }

    // New levels each composition
    SideEffect { renderer.setAudioLevels(microphone, speaker) }

    val reducedMotion = rememberReducedMotion()
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    val running = !reducedMotion && lifecycleState.value.isAtLeast(Lifecycle.State.STARTED)

    // The single source of the frame — reset whenever the renderer changes
    val frameState = remember(renderer) { mutableStateOf<OrbFrame?>(null) }

    LaunchedEffect(renderer, orb, running) {
        // Reference identity, not equality: an equal but new orb is still pushed. Because [shown]
        // starts with the orb the renderer was built from, a fresh renderer skips a redundant
        // setOrb.
        if (shown.orb !== orb) {
            shown.orb = orb
            renderer.setOrb(orb)
        }
        if (!running) {
            // Only one frame is read here. The effect restarts when running flips, so a STARTED
            // lifecycle resumes the loop.
            frameState.value = renderer.nextFrame(false, reducedMotion)
            return@LaunchedEffect
        }
        // Starting at 0 lets the first callback draw at once unless its timestamp is under 30 ms.
        var last = 0L
        while (true) {
            withFrameNanos { now ->
                // Throttle to roughly 30fps
                if (now - last >= 30_000_000L) {
                    last = now
                    frameState.value = renderer.nextFrame(true, false)
                }
            }
        }
    }

    val dark = LocalDarkTheme.current
    Canvas(modifier.clearAndSetSemantics { }) {
        val frame = frameState.value ?: return@Canvas
        // Scale the core's square space to the canvas, centered
        if (frame.size <= 0f) return@Canvas
        // Example: a 300×200 canvas with frame.size 100 gives scale 2, left 50 and top 0.
        val scale = minOf(size.width, size.height) / frame.size
        val left = (size.width - frame.size * scale) / 2f
        val top = (size.height - frame.size * scale) / 2f
        translate(left, top) {
            scale(scale, scale, Offset.Zero) {
                // Strands first (beneath), then the field's dots.
                // Lines come in groups of 7: x1, y1, x2, y2, width, gray, alpha
                val lines = frame.lines
                var i = 0
                // A trailing partial group of fewer than 7 values is ignored; the same holds for
                // dots.
                while (i + 6 < lines.size) {
                    drawLine(ink(lines[i + 5], lines[i + 6], dark),
                        Offset(lines[i], lines[i + 1]), Offset(lines[i + 2], lines[i + 3]),
                        strokeWidth = lines[i + 4], cap = StrokeCap.Butt)
                    i += 7
                }
                // Dots come in groups of 5: cx, cy, radius, gray, alpha
                val dots = frame.dots
                var j = 0
                while (j + 4 < dots.size) {
                    drawCircle(ink(dots[j + 3], dots[j + 4], dark), dots[j + 2], Offset(dots[j], dots[j + 1]))
                    j += 5
                }
            }
        }
    }
}

/**
 * Maps the core's gray level to an opaque-luminance colour: the gray is
 * clamped to 0..1 and takes its complement in a dark theme; alpha is clamped
 * to 0..1.
 */
private fun ink(gray: Float, alpha: Float, dark: Boolean): Color {
    val g = gray.coerceIn(0f, 1f)
    // In a dark theme gray 0.2 becomes 0.8.
    val lum = if (dark) 1f - g else g
    return Color(lum, lum, lum, alpha.coerceIn(0f, 1f))
}

/**
 * The current reduce-motion preference. Android has no
 * `prefers-reduced-motion`; the closest signal is the system's
 * animation-duration scale, which is zero when animations are removed.
 * Read once and remembered for the composition.
 */
@Composable
fun rememberReducedMotion(): Boolean {
    val context = LocalContext.current
    return remember {
        // A missing setting defaults to 1, meaning not reduced; only an exact zero counts.
        Settings.Global.getFloat(
            context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f,
        ) == 0f
    }
}
