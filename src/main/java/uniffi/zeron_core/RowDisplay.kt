package uniffi.zeron_core

/**
 * Everything needed to draw one transcript row. Fields are in wire order.
 */
data class RowDisplay(
    var `key`: kotlin.ULong,
    var `version`: kotlin.ULong,
    var `width`: kotlin.Float,
    var `height`: kotlin.Float,
    var `text`: kotlin.String,
    var `runs`: List<TextRun>,
    var `glyphs`: List<GlyphPrim>,
    var `boxes`: List<BoxPrim>,
    var `links`: List<LinkHit>,
    var `scrollers`: List<Scroller>,
    var `widgets`: List<Widget>,
    var `fades`: List<Fade>,
    var `copyText`: kotlin.String,
) {
    companion object
}
