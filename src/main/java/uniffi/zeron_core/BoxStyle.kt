package uniffi.zeron_core

/**
 * How a box is painted.
 */
enum class BoxStyle {
    
    /**
     * FILL and HAIRLINE are the only styles, so a when over them needs no else.
     */
    FILL,
    HAIRLINE;
    companion object
}
