package sh.zeron.android.transcript

import android.graphics.Canvas
import sh.zeron.android.design.TranscriptPalette

// Fades in text spans that were inserted into a row, each over DURATION.
internal class Veil {

    companion object {
        // nanoseconds
        const val DURATION = 220_000_000L
    }

    internal class Chunk(var from: Int, var to: Int, val started: Long)

    private val chunks = ArrayList<Chunk>()
    private var last: RowModel? = null

    // Finds the span inserted between the previous text and the new one
    // (common prefix and suffix around it) and records it as a fading chunk.
    // Chunks after the insertion point are shifted by its length. Anything
    // that is not a pure insertion drops all chunks.
    fun grow(model: RowModel) {
        val prev = last
        last = model
        // The first call only records the model. Passing the same instance again changes nothing.
        if (prev == null || prev === model) return
        val a = prev.display.text
        val b = model.display.text
        val grew = b.length - a.length
        if (grew <= 0) {
            chunks.clear()
            return
        }
        var pre = 0
        // Safe to index b here: grew > 0 makes b longer than a, so pre < a.length also bounds b.
        while (pre < a.length && a[pre] == b[pre]) pre += 1
        var suf = 0
        // Bounded by a.length - pre so the prefix and suffix never overlap. Example: "abc" to
        // "abXYc" gives pre 2 and suf 1; 5 - 2 - 1 = 2 = grew, so the chunk is [2, 4).
        while (suf < a.length - pre && a[a.length - 1 - suf] == b[b.length - 1 - suf]) suf += 1
        if (b.length - pre - suf != grew) {
            // The change is not a single insertion of the grown length.
            chunks.clear()
            return
        }
        val split = ArrayList<Chunk>()
        for (prior in chunks) {
            // Chunks at or after the insertion point keep pointing at the same characters after
            // the shift.
            if (prior.from >= pre) {
                prior.from += grew
                prior.to += grew
            } else if (prior.to > pre) {
                // A chunk spanning the insertion point is split around the inserted text.
                split.add(Chunk(pre + grew, prior.to + grew, prior.started))
                prior.to = pre
            }
        }
        chunks.addAll(split)
        val now = System.nanoTime()
        chunks.add(Chunk(pre, pre + grew, now))
        // Keep chunks ordered by their start position.
        if (chunks.size > 1) chunks.sortBy { it.from }
    }

    fun active(now: Long): Boolean {
        // Expired chunks are pruned only here; draw filters them out without removing them.
        chunks.removeAll { now - it.started >= DURATION }
        return chunks.isNotEmpty()
    }

    fun draw(
        canvas: Canvas,
        model: RowModel,
        density: Float,
        fonts: StyleFonts,
        palette: TranscriptPalette,
        now: Long,
    ) {
        val live = chunks.filter { now - it.started < DURATION }
        if (live.isEmpty()) {
            model.draw(canvas, 0, density, fonts, palette)
            return
        }
        // Chrome first, then the text outside every live chunk, then each
        // chunk on its own faded layer.
        model.draw(canvas, 0, density, fonts, palette, RowModel.Pass.Chrome)
        var cursor = 0
        for (chunk in live) {
            if (chunk.from > cursor) {
                model.draw(canvas, 0, density, fonts, palette, RowModel.Pass.Range(cursor, chunk.from))
            }
            // maxOf keeps overlapping chunks from moving the cursor backwards and redrawing text.
            cursor = maxOf(cursor, chunk.to)
        }
        // Int.MAX_VALUE as the end draws everything after the last chunk.
        model.draw(canvas, 0, density, fonts, palette, RowModel.Pass.Range(cursor, Int.MAX_VALUE))
        for (chunk in live) {
            val progress = ((now - chunk.started).toFloat() / DURATION).coerceIn(0f, 1f)
            val fly = 1f - progress
            // Quadratic ease-out of the alpha.
            val canvasSave = canvas.saveLayerAlpha(null, ((1f - fly * fly) * 255).toInt())
            model.draw(canvas, 0, density, fonts, palette, RowModel.Pass.Range(chunk.from, chunk.to))
            canvas.restoreToCount(canvasSave)
        }
    }
}
