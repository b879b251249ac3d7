package uniffi.zeron_core

/**
 * A single control placed on the display, with its bounds and label.
 */
data class VisualControl(
    var `id`: kotlin.ULong, 
    var `kind`: ControlKind, 
    var `x`: kotlin.Float, 
    var `y`: kotlin.Float, 
    var `w`: kotlin.Float, 
    var `h`: kotlin.Float, 
    var `label`: kotlin.String
) {
    /**
     * Empty companion gives callers a place to hang extension functions.
     */
    companion object
}
