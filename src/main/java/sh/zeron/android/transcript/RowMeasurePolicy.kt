package sh.zeron.android.transcript

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import kotlin.math.roundToInt

import uniffi.zeron_core.RowPlacement

/**
 * The single-column custom layout the transcript rows are measured and placed with. Each row
 * gets the full width and the height of its [RowPlacement], and is placed at its y minus the
 * live [TranscriptState.offset], both scaled by [d] and rounded to whole pixels.
 *
 * While [progress] is below 1, rows found in the motion's origin map are interpolated from
 * their earlier y and height toward the current placement.
 */
internal class RowMeasurePolicy(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val motion: TranscriptState.Motion?,
    private val placements: List<RowPlacement>,
    private val d: Float,
    private val state: TranscriptState,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val width = constraints.maxWidth
        val t = progress.value
        // Once progress reaches 1, from is null, so rows use their placement directly and skip the
        // origin lookup.
        val from = if (t < 1f) motion?.from else null
        // Placements are matched to measurables by index, so both lists must be in the same order,
        // with at least one placement per measurable.
        val placeables = measurables.mapIndexed { i, measurable ->
            val placement = placements[i]
            val fromPair = from?.get(placement.key)
            // Height is interpolated from the origin row's earlier height. The pixel height is
            // clamped at zero because fixed constraints cannot be negative.
            val measuredHeight = if (fromPair != null) lerp(t, fromPair.second, placement.height) else placement.height
            measurable.measure(
                Constraints.fixed(
                    width,
                    (measuredHeight * d).roundToInt().coerceAtLeast(0),
                ),
            )
        }
        // The layout always takes the full max height, whatever the rows' total; rows outside it
        // are placed off-screen.
        val height = constraints.maxHeight
        return layout(width, height) {
            // Read the live offset INSIDE the placement lambda (placement phase): the follow
            // loop mutates it per frame without forcing a remeasure.
            val offset = state.offset
            placeables.forEachIndexed { i, placeable ->
                val placement = placements[i]
                val fromPair = from?.get(placement.key)
                val top = if (fromPair != null) lerp(t, fromPair.first, placement.y) else placement.y
                // For example, with d = 2.5, top = 100 and offset = 40, the row is placed at y =
                // 150 px.
                placeable.placeRelative(0, ((top - offset) * d).roundToInt())
            }
        }
    }

    /**
     * For example, t = 0.5, a = 10, b = 30 gives 20.
     */
    private fun lerp(
        t: Float,
        a: Float,
        b: Float,
    ): Float = a + (b - a) * t
}
