/*
 * Paints box-drawing, block-element and U+23FA characters as geometry on a Canvas. draw snaps the
 * cell to whole pixels and routes by code point: U+23FA becomes an anti-aliased circle, U+2580 and
 * above go to block, and the rest go to box. box reads a four-digit arm-weight code from arms and
 * builds each arm from rectangles, or strokes a path for arcs and diagonals. The fill, dot and
 * stroke paints and the path are shared, mutable and reconfigured on every call.
 */
package sh.zeron.android.terminal

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.roundToInt

object TerminalGlyphs {

    /**
     * True for U+2500..U+259F and U+23FA, the code points draw handles; below U+2500, box would
     * index arms out of bounds.
     */
    fun draws(cp: Int): Boolean = (cp in 0x2500..0x259F) || cp == 0x23FA

    private fun snap(v: Float): Float = v.roundToInt().toFloat()

    fun draw(cp: Int, cell: RectF, baseline: Float, xHeight: Float, color: Int, canvas: Canvas) {
        val c = RectF(snap(cell.left), snap(cell.top), snap(cell.right), snap(cell.bottom))
        fill.color = color
        // fill.color already sets alpha, but block lowers fill.alpha for shades, and fill is
        // shared, so alpha is restored from the color's top byte each call.
        fill.alpha = color ushr 24
        when {
            cp == 0x23FA -> {
                dot.color = color
                // Diameter is the smaller of 62% of the cell width and 115% of the x-height,
                // centered at mid x-height: width 10, xHeight 8 gives min(6.2, 9.2), snapped to 6.
                val d = snap(minOf(c.width() * 0.62f, xHeight * 1.15f))
                val cx = c.centerX()
                val cy = baseline - xHeight / 2f
                canvas.drawOval(cx - d / 2f, cy - d / 2f, c.centerX() + d / 2f, cy + d / 2f, dot)
            }
            cp >= 0x2580 -> block(cp, c, canvas, color)
            else -> box(cp, c, canvas, color)
        }
    }

    private val fill = Paint().apply { style = Paint.Style.FILL }
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * Sorts the corners so callers can pass either end first, as arms drawn toward the left or top
     * edge do.
     */
    private fun rect(canvas: Canvas, x0: Float, y0: Float, x1: Float, y1: Float) {
        canvas.drawRect(minOf(x0, x1), minOf(y0, y1), maxOf(x0, x1), maxOf(y0, y1), fill)
    }

    /**
     * Maps cell fractions to snapped pixels so that neighbouring cells meet without seams: fx0 0.5
     * on a cell from 10 to 19 gives 14.5, rounded to 15.
     */
    private fun quad(canvas: Canvas, cell: RectF, fx0: Float, fy0: Float, fx1: Float, fy1: Float) {
        rect(canvas, snap(cell.left + cell.width() * fx0), snap(cell.top + cell.height() * fy0),
            snap(cell.left + cell.width() * fx1), snap(cell.top + cell.height() * fy1))
    }

    private fun block(cp: Int, cell: RectF, canvas: Canvas, color: Int) {
        when (cp) {
            // U+2580 is the upper half. Lower eighths follow: U+2581 starts at 7/8 and fills one
            // eighth, up to U+2588, which is full. Then come left eighths, from U+2589 at 7/8
            // width down to U+258F at 1/8.
            0x2580 -> quad(canvas, cell, 0f, 0f, 1f, 0.5f)
            in 0x2581..0x2588 -> quad(canvas, cell, 0f, (0x2588 - cp) / 8f, 1f, 1f)
            in 0x2589..0x258F -> quad(canvas, cell, 0f, 0f, (0x2590 - cp) / 8f, 1f)
            0x2590 -> quad(canvas, cell, 0.5f, 0f, 1f, 1f)
            in 0x2591..0x2593 -> {
                // Shades scale the color's own alpha by 1/4, 2/4 and 3/4; alpha 255 gives 64, 128
                // and 191.
                fill.alpha = (((color ushr 24) * (cp - 0x2590)) / 4f).roundToInt()
                quad(canvas, cell, 0f, 0f, 1f, 1f)
            }
            0x2594 -> quad(canvas, cell, 0f, 0f, 1f, 1f / 8f)
            0x2595 -> quad(canvas, cell, 7f / 8f, 0f, 1f, 1f)
            0x2596, 0x2597, 0x2598, 0x2599, 0x259A, 0x259B, 0x259C, 0x259D, 0x259E, 0x259F -> {
                // Quadrant bits: 1 upper left, 2 upper right, 4 lower left, 8 lower right.
                val bits = when (cp) {
                    0x2596 -> 0b0100
                    0x2597 -> 0b1000
                    0x2598 -> 0b0001
                    0x2599 -> 0b1101
                    0x259A -> 0b1001
                    0x259B -> 0b0111
                    0x259C -> 0b1011
                    0x259D -> 0b0010
                    0x259E -> 0b0110
                    else -> 0b1110
                }
                if (bits and 0b0001 != 0) quad(canvas, cell, 0f, 0f, 0.5f, 0.5f)
                if (bits and 0b0010 != 0) quad(canvas, cell, 0.5f, 0f, 1f, 0.5f)
                if (bits and 0b0100 != 0) quad(canvas, cell, 0f, 0.5f, 0.5f, 1f)
                if (bits and 0b1000 != 0) quad(canvas, cell, 0.5f, 0.5f, 1f, 1f)
            }
        }
    }

    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }
    private val path = Path()

    private fun box(cp: Int, cell: RectF, canvas: Canvas, color: Int) {
        // A light line is a ninth of the cell width, at least 1 px, and a heavy one is double
        // that, at least 2: width 18 gives 2 and 4, width 8 gives 1 and 2.
        val thin = maxOf(1f, snap(cell.width() / 9f))
        val thick = maxOf(2f, snap(thin * 2f))
        val off = maxOf(1f, thin)
        // The center is placed so that a thin line around it starts on a whole pixel: centerX 5
        // with thin 1 gives snap(4.5) + 0.5 = 5.5, a line from 5 to 6.
        val cx = snap(cell.centerX() - thin / 2f) + thin / 2f
        val cy = snap(cell.centerY() - thin / 2f) + thin / 2f
        val spec = arms[cp - 0x2500]
        if (spec == ".") {
            stroke.color = color
            stroke.strokeWidth = thin
            path.reset()
            // An arc runs vertically from the top or bottom edge, then follows a quadratic curve
            // whose control point is the center, then runs horizontally to the side edge. The
            // radius is half the shorter cell side.
            if (cp in 0x256D..0x2570) {
                val right = cp == 0x256D || cp == 0x2570
                val down = cp == 0x256D || cp == 0x256E
                val radius = minOf(cell.width(), cell.height()) / 2f
                val endX = if (right) cell.right else cell.left
                val endY = if (down) cell.bottom else cell.top
                val dirX = if (right) 1f else -1f
                val dirY = if (down) 1f else -1f
                path.moveTo(cx, endY)
                path.lineTo(cx, cy + dirY * radius)
                path.quadTo(cx, cy, cx + dirX * radius, cy)
                path.lineTo(endX, cy)
            } else {
                // U+2571 draws only the rising diagonal, U+2572 only the falling one, and U+2573
                // both.
                if (cp != 0x2572) {
                    path.moveTo(cell.right, cell.top)
                    path.lineTo(cell.left, cell.bottom)
                }
                if (cp != 0x2571) {
                    path.moveTo(cell.left, cell.top)
                    path.lineTo(cell.right, cell.bottom)
                }
            }
            canvas.drawPath(path, stroke)
            return
        }
        fun code(i: Int) = spec[i] - '0'
        var left = code(0)
        var up = code(1)
        var right = code(2)
        var down = code(3)

        // The vertical arms set how far a horizontal arm reaches past the center, so that it
        // covers their width; gapV does the same for vertical arms.
        val gapH = boxReach(off, thin, thick, up, down)
        val gapV = boxReach(off, thin, thick, left, right)

        val dashes = when (cp) {
            in 0x2504..0x2507 -> 3
            in 0x2508..0x250B -> 4
            in 0x254C..0x254F -> 2
            else -> 0
        }
        // The span is split into equal steps, and 15% is trimmed from each end of every step, so
        // gaps also fall at the cell edges: width 12 with 3 dashes gives dashes at 1–3, 5–7 and
        // 9–11 after snapping.
        if (cp in 0x2504..0x250B || cp in 0x254C..0x254F) {
            val horizontal = left != 0
            val w = boxWidth(thick, thin, maxOf(left, up))
            val span = if (horizontal) cell.width() else cell.height()
            val step = span / dashes
            for (d in 0 until dashes) {
                val a = d * step + step * 0.15f
                val b = (d + 1) * step - step * 0.15f
                if (horizontal) {
                    val y = cy
                    rect(canvas, snap(cell.left + a), y - w / 2f, snap(cell.left + b), y + w / 2f)
                } else {
                    val x = cx
                    rect(canvas, x - w / 2f, snap(cell.top + a), x + w / 2f, snap(cell.top + b))
                }
            }
        } else {
            boxHorizontal(cx, up, down, off, thin, cy, canvas, gapH, thick, left, cell.left)
            boxHorizontal(cx, up, down, off, thin, cy, canvas, gapH, thick, right, cell.right)
            boxVertical(cy, left, right, off, thin, cx, canvas, gapV, thick, up, cell.top)
            boxVertical(cy, left, right, off, thin, cx, canvas, gapV, thick, down, cell.bottom)
        }
    }

    private fun boxWidth(thick: Float, thin: Float, weight: Int) =
        if (weight == 2) thick else thin

    /**
     * If either arm is double, the reach goes to the outer edge of its far line (off + thin/2).
     * Otherwise it is half the heavier stroke, or 0 with no arm; a light cross with thin 1 gives
     * 0.5.
     */
    private fun boxReach(off: Float, thin: Float, thick: Float, a: Int, b: Int): Float {
        if (a == 3 || b == 3) return off + thin / 2f
        val w = boxWidth(thick, thin, maxOf(a, b))
        return if (maxOf(a, b) == 0) 0f else w / 2f
    }

    private fun boxHorizontal(
        cx: Float, up: Int, down: Int, off: Float, thin: Float, cy: Float,
        canvas: Canvas, gapH: Float, thick: Float, weight: Int, edge: Float,
    ) {
        if (weight == 0) return
        val dir = if (edge > cx) 1f else -1f
        if (weight == 3) {
            for (sign in floatArrayOf(-1f, 1f)) {
                val a = if (sign < 0) up else down
                val b = if (sign < 0) down else up
                // Start of this line relative to the center. With a same-side arm, it stops at a
                // double's inner line (off - thin/2) or just past a single line (thin/2).
                // Otherwise it reaches back over the opposite arm to close the corner. For ╔, the
                // upper line starts at cx - off - thin/2 and the lower at cx + off - thin/2.
                val x = if (a != 0) (if (a == 3) off - thin / 2f else thin / 2f) else {
                    if (b != 0) (if (b == 3) -off - thin / 2f else -thin / 2f) else 0f
                }
                rect(canvas, cx + x * dir, cy + sign * off - thin / 2f, edge, cy + sign * off + thin / 2f)
            }
        } else {
            val w = boxWidth(thick, thin, weight)
            // A light or heavy arm runs from gapH behind the center to the edge, so opposite arms
            // overlap at the center.
            rect(canvas, cx - dir * gapH, cy - w / 2f, edge, cy + w / 2f)
        }
    }

    private fun boxVertical(
        cy: Float, left: Int, right: Int, off: Float, thin: Float, cx: Float,
        canvas: Canvas, gapV: Float, thick: Float, weight: Int, edge: Float,
    ) {
        if (weight == 0) return
        // Mirrors boxHorizontal on the other axis, with the left and right arms deciding where
        // each line of a double pair starts.
        val dir = if (edge > cy) 1f else -1f
        if (weight == 3) {
            for (sign in floatArrayOf(-1f, 1f)) {
                val a = if (sign < 0) left else right
                val b = if (sign < 0) right else left
                val y = if (a != 0) (if (a == 3) off - thin / 2f else thin / 2f) else {
                    if (b != 0) (if (b == 3) -off - thin / 2f else -thin / 2f) else 0f
                }
                rect(canvas, cx + sign * off - thin / 2f, cy + y * dir, cx + sign * off + thin / 2f, edge)
            }
        } else {
            val w = boxWidth(thick, thin, weight)
            rect(canvas, cx - w / 2f, cy - dir * gapV, cx + w / 2f, edge)
        }
    }

    // Box Drawing U+2500-U+257F as arm weights: left, up, right, down; 0 none, 1 light, 2 heavy, 3 double, '.' arc or diagonal.
    private val arms = arrayOf(
        "1010", "2020", "0101", "0202", "1010", "2020", "0101", "0202",
        "1010", "2020", "0101", "0202", "0011", "0021", "0012", "0022",
        "1001", "2001", "1002", "2002", "0110", "0120", "0210", "0220",
        "1100", "2100", "1200", "2200", "0111", "0121", "0211", "0112",
        "0212", "0221", "0122", "0222", "1101", "2101", "1201", "1102",
        "1202", "2201", "2102", "2202", "1011", "2011", "1021", "2021",
        "1012", "2012", "1022", "2022", "1110", "2110", "1120", "2120",
        "1210", "2210", "1220", "2220", "1111", "2111", "1121", "2121",
        "1211", "1112", "1212", "2211", "1221", "2112", "1122", "2221",
        "2122", "2212", "1222", "2222",
        "1010", "2020", "0101", "0202", "3030", "0303", "0031", "0013",
        "0033", "3001", "1003", "3003", "0130", "0310", "0330", "3100",
        "1300", "3300", "0131", "0313", "0333", "3101", "1303", "3303",
        "3031", "1013", "3033", "3130", "1310", "3330", "3131", "1313",
        "3333", ".", ".", ".", ".", ".", ".", ".", "1000", "0100", "0010",
        "0001", "2000", "0200", "0020", "0002", "1020", "0102", "2010", "0201",
    )
}
