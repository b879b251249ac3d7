package sh.zeron.android.transcript

import androidx.compose.runtime.withFrameNanos

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow

/**
 * Chases [TranscriptState.maxOffset] frame by frame while [following] is set, until the
 * displayed offset is within half a unit of it. The per-frame step is clamped to 1/30 s.
 * While [TranscriptState.runwayActive] is set the remaining distance decays by 0.85 per
 * 60Hz frame (at most eight frames per step); otherwise it decays exponentially at 16/s.
 */
suspend fun followScroll(state: TranscriptState, following: Boolean) {
    if (!following) return
    // Two frame timestamps are taken before the loop so the first step's dt covers one real frame
    // interval rather than zero.
    var last = withFrameNanos { it }
    var now = withFrameNanos { it }
    while (true) {
        // After a stall, dt is capped at one 30Hz frame, so a long gap cannot jump the offset all
        // the way in one step.
        val dt = minOf(0.033333335f, (now - last) / 1_000_000_000f)
        // This is re-read every frame, so content that keeps growing keeps being chased.
        val maxOffset = state.maxOffset
        val remaining = maxOffset - state.offset
        if (abs(remaining) < 0.5f) {
            state.offset = maxOffset
            return
        }
        // At 60Hz, exp(-16/60) ≈ 0.766, so about 23% of the gap closes per frame; with the runway
        // active, 15% closes.
        val keep = if (state.runwayActive) 0.85f.pow(minOf(8f, dt * 60f)) else exp(-dt * 16f)
        state.offset = state.offset + remaining * (1f - keep)
        last = now
        now = withFrameNanos { it }
    }
}
