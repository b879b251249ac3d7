package sh.zeron.android.transcript

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/**
 * Drives the motion animation: snap progress to 0, then tween to 1 over the motion's duration,
 * with an expo-out curve when [TranscriptState.Motion.expo] is set and fast-out-slow-in otherwise.
 */
suspend fun animateMotion(
    motion: TranscriptState.Motion?,
    progress: Animatable<Float, AnimationVector1D>,
) {
    // With no motion, progress is left where it is, so rows keep their current interpolation
    // state.
    motion ?: return
    // Snapping to 0 first restarts the animation even if an earlier one is still running.
    progress.snapTo(0f)
    val easing =
        if (motion.expo) CubicBezierEasing(0.16f, 1f, 0.3f, 1f)
        else FastOutSlowInEasing
    progress.animateTo(1f, tween(motion.durationMs, easing = easing))
}
