package uniffi.zeron_core

/**
 * One entry in the streaming debug panel: a live turn's accumulating text.
 */
data class DebugEntry (
    var `id`: kotlin.String, 
    var `user`: kotlin.Boolean, 
    /**
     * Accumulated text in order.
     */
    var `text`: kotlin.String, 
    /**
     * True while the turn is still streaming; false once terminal.
     */
    var `streaming`: kotlin.Boolean
) {
    /**
     * The fields are var, so an entry can be updated in place while it streams. Equality compares
     * all four fields.
     */
    companion object
}
