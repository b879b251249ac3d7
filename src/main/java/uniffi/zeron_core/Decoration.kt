package uniffi.zeron_core

/**
 * Inline span decoration.
 */
enum class Decoration {
    
    /**
     * A span holds exactly one value, so underline and strikethrough cannot combine.
     */
    NONE,
    UNDERLINE,
    STRIKETHROUGH;
    companion object
}
