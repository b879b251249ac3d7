package uniffi.zeron_core

/**
 * One frame output of a [`CaptionFader`].
 */
public data class CaptionFrame (
    /**
     * The full caption text for this frame.
     */
    var `text`: kotlin.String, 
    /**
     * Alpha spans over `text`.
     */
    var `spans`: List<CaptionSpan>, 
    /**
     * The fragment still fading out, if any.
     */
    var `previous`: kotlin.String?, 
    /**
     * Alpha applied to `previous` if set.
     */
    var `previousAlpha`: kotlin.Float, 
    /**
     * True while any fragment alpha is still animating.
     */
    var `animating`: kotlin.Boolean
) {
    /**
     * Fields are mutable vars, so a frame handed to a caller can be changed in place. Equality
     * compares all five fields.
     */
    companion object
}
