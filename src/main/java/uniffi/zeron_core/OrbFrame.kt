package uniffi.zeron_core

/**
 * A baked orb geometry frame: its size plus flat line and dot coordinate lists.
 */
data class OrbFrame(
    var `size`: kotlin.Float,
    var `lines`: List<kotlin.Float>,
    var `dots`: List<kotlin.Float>
) {
    /**
     * Kept empty so extensions can be declared on OrbFrame.Companion.
     */
    companion object
}
