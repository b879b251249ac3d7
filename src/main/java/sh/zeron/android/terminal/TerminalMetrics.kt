/*
 * Derives terminal cell geometry from the regular face at sizeDp × density pixels: the cell width
 * is the advance of "M", the line height is padded and rounded, the baseline sits inside the line,
 * and the x-height is measured.
 */
package sh.zeron.android.terminal

import android.graphics.Paint
import android.graphics.Rect
import kotlin.math.roundToInt
import sh.zeron.android.core.Fonts
import uniffi.zeron_core.FaceRole

class TerminalMetrics(val sizeDp: Float, density: Float) {
    val regular: Paint = Fonts.paint(FaceRole.MONO, sizeDp * density, false)
    val bold: Paint = Fonts.paint(FaceRole.MONO_SEMIBOLD, sizeDp * density, false)
    val italic: Paint = Fonts.paint(FaceRole.MONO_ITALIC, sizeDp * density, false)

    val cellWidth: Float = regular.measureText("M")
    val lineHeight: Float
    val ascent: Float
    val xHeight: Float

    init {
        val m = regular.fontMetrics
        val natural = m.descent - m.ascent
        lineHeight = (natural * 1.22f).roundToInt().toFloat()
        // For example, ascent -10 and descent 3 give a natural height of 13, a lineHeight of 16
        // and an ascent of 11.5, so the extra space is split evenly above and below.
        ascent = -m.ascent + (lineHeight - natural) / 2f
        val b = Rect()
        regular.getTextBounds("x", 0, 1, b)
        xHeight = b.height().toFloat()
    }
}
