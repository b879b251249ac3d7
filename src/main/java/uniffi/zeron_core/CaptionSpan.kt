package uniffi.zeron_core

/**
 * Alpha applied to the region `start..end` of the caption text.
 */
public data class CaptionSpan (
    /**
     * Start offset into the full `text`.
     */
    var `start`: kotlin.UInt, 
    /**
     * End offset into the full `text`.
     */
    var `end`: kotlin.UInt, 
    /**
     * Alpha applied to the span.
     */
    var `alpha`: kotlin.Float
) {
    /**
     * Offsets are unsigned. Equality and hashing cover start, end and alpha.
     */
    companion object
}
