package sh.zeron.android.design

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Dp

/**
 * Pure-Compose renderer for the [BrandMark] vectors — `PathParser` turns the path string into
 * a Compose [Path], filled with the harness's [BrandMark.brandTint] when it has one,
 * otherwise the caller's [tint].
 *
 * Parsed paths are cached per mark. The draw step uniform-scales the mark's own
 * [BrandMark.width]×[BrandMark.height] box to fit the canvas of the given [size].
 */
@Composable
fun HarnessMark(
    harness: String,
    size: Dp,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    val mark = BrandMark.forHarness(harness)
    // A harness that has its own brand tint ignores the caller's tint.
    val tintColor = BrandMark.brandTint(harness) ?: tint

    Canvas(
        modifier = modifier.size(size),
        onDraw = {
            // Uniform-scale the mark's own box to fit the canvas, centered on the
            // short axis so non-square marks don't stretch to fill a square.
            val scaleFactor = minOf(this.size.width / mark.width, this.size.height / mark.height)
            val dx = (this.size.width - mark.width * scaleFactor) / 2f
            val dy = (this.size.height - mark.height * scaleFactor) / 2f
            translate(left = dx, top = dy) {
                // Pivot at the origin so scaling grows from the translated corner; the default
                // center pivot would shift the mark off its offset. A 24×12 mark on a 48×48 canvas
                // scales by 2, drawn at dy 12.
                scale(scaleX = scaleFactor, scaleY = scaleFactor, pivot = Offset.Zero) {
                    drawPath(path = path(mark), color = tintColor)
                }
            }
        },
    )
}

/**
 * The cache is keyed by mark and entries are never removed, so each mark's path is parsed once and
 * reused by every later draw.
 */
private val parsed = HashMap<BrandMark, Path>()

private fun path(mark: BrandMark): Path = parsed.getOrPut(mark) {
    PathParser().parsePathString(mark.pathData).toPath().apply {
        fillType = if (mark.evenOdd) PathFillType.EvenOdd else PathFillType.NonZero
    }
}
