package sh.zeron.android.transcript

import android.graphics.Canvas
import android.graphics.Paint
import sh.zeron.android.core.Fonts
import sh.zeron.android.design.TranscriptPalette
import uniffi.zeron_core.BoxStyle
import uniffi.zeron_core.Decoration
import uniffi.zeron_core.FaceRole
import uniffi.zeron_core.RowDisplay
import uniffi.zeron_core.StyleDesc
import uniffi.zeron_core.WidgetKind

/** The paints of a frame's text styles, by style id, sized in layout units. */
class StyleFonts(styles: List<StyleDesc>) {
    private val paints = styles.associate { it.id to Fonts.paint(it.face, it.size, it.ligatures) }
    private val fallback by lazy { Fonts.paint(FaceRole.SANS, 15f, true) }

    fun paint(style: UShort): Paint = paints[style] ?: fallback
}

/** One laid-out transcript row and how to draw it: boxes first (the chrome), then its text. */
class RowModel(val display: RowDisplay) {
    sealed class Pass {
        object All : Pass()
        /** Boxes and widgets only. */
        object Chrome : Pass()
        /** The text between two offsets of [RowDisplay.text] only. */
        class Range(val from: Int, val to: Int) : Pass()
    }

    // Runs count characters as the core does (code points); the text is indexed in UTF-16 units.
    private val units: IntArray = run {
        val text = display.text
        val out = ArrayList<Int>(text.length + 1)
        var i = 0
        while (i < text.length) {
            out.add(i)
            i += Character.charCount(text.codePointAt(i))
        }
        out.add(text.length)
        out.toIntArray()
    }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun unit(codePoint: UInt): Int = units[codePoint.toInt().coerceIn(0, units.size - 1)]

    /** Draws the row with its top [top] px down the canvas; layout units are scaled by [density]. */
    fun draw(
        canvas: Canvas,
        top: Int,
        density: Float,
        fonts: StyleFonts,
        palette: TranscriptPalette,
        pass: Pass = Pass.All,
    ) {
        val save = canvas.save()
        canvas.translate(0f, top.toFloat())
        canvas.scale(density, density)
        if (pass !is Pass.Range) drawChrome(canvas, fonts, palette)
        if (pass !is Pass.Chrome) drawText(canvas, fonts, palette, pass as? Pass.Range)
        canvas.restoreToCount(save)
    }

    private fun drawChrome(canvas: Canvas, fonts: StyleFonts, palette: TranscriptPalette) {
        for (b in display.boxes) {
            fill.color = palette[b.color]
            // A hairline stays one pixel wide at any scale.
            fill.style = if (b.style == BoxStyle.FILL) Paint.Style.FILL else Paint.Style.STROKE
            fill.strokeWidth = 0f
            canvas.drawRoundRect(b.x, b.y, b.x + b.w, b.y + b.h, b.radius, b.radius, fill)
        }
        for (w in display.widgets) {
            val kind = w.kind as? WidgetKind.Working ?: continue
            // "Working" with the time since the turn started, on the widget's baseline.
            val since = kind.sinceMs?.let { " · " + elapsed(maxOf(0L, (System.currentTimeMillis() - it) / 1000L)) }
            val paint = fonts.paint(0u)
            paint.color = palette[uniffi.zeron_core.ColorRole.TEXT_SECONDARY]
            canvas.drawText("Working" + since.orEmpty(), w.x, w.y + w.h * 0.75f, paint)
        }
    }

    private fun drawText(canvas: Canvas, fonts: StyleFonts, palette: TranscriptPalette, range: Pass.Range?) {
        val text = display.text
        for (run in display.runs) {
            var start = unit(run.start)
            var end = unit(run.start + run.len)
            val paint = fonts.paint(run.style)
            var x = run.x
            if (range != null) {
                if (end <= range.from || start >= range.to) continue
                // A run cut by the range starts where its kept part begins.
                val from = maxOf(start, range.from)
                x += paint.measureText(text, start, from)
                start = from
                end = minOf(end, range.to)
            }
            paint.color = palette[run.color]
            paint.isUnderlineText = run.decoration == Decoration.UNDERLINE
            paint.isStrikeThruText = run.decoration == Decoration.STRIKETHROUGH
            canvas.drawText(text, start, end, x, run.baseline, paint)
        }
    }
}

/** Elapsed time in words of one unit or two: "45s", "3m 5s", "2h 10m". */
fun elapsed(seconds: Long): String = when {
    seconds < 60 -> "${seconds}s"
    seconds < 3600 -> "${seconds / 60}m" + (seconds % 60).let { if (it > 0) " ${it}s" else "" }
    else -> "${seconds / 3600}h" + (seconds % 3600 / 60).let { if (it > 0) " ${it}m" else "" }
}
