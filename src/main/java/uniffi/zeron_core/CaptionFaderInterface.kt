package uniffi.zeron_core

/**
 * CaptionFader implements this. frame returns a CaptionFrame for the given item and text.
 */
public interface CaptionFaderInterface {
    
    /**
     * Caption frame for `item` and `text`.
     */
    fun `frame`(`item`: kotlin.String?, `text`: kotlin.String, `reducedMotion`: kotlin.Boolean): CaptionFrame
    
    companion object
}
