package uniffi.zeron_core

/**
 * One positioned glyph. Carries the `font`/`glyph` to paint, position x/y,
 * size, color (semantic `ColorRole`), an optional `scroller`, and the
 * per-glyph scroller reveal `start` row.
 */
data class GlyphPrim (
    var `font`: kotlin.UByte, 
    var `glyph`: kotlin.UShort, 
    var `x`: kotlin.Float, 
    var `y`: kotlin.Float, 
    var `size`: kotlin.Float, 
    var `color`: uniffi.zeron_core.ColorRole, 
    var `scroller`: kotlin.UInt?, 
    var `start`: kotlin.UInt
) {
    /**
     * font spans 0–255 and glyph 0–65535; start stays non-null even without a scroller.
     */
    companion object
}
