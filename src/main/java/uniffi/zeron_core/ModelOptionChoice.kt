package uniffi.zeron_core

/**
 * One selectable value of a [ModelOption].
 */
data class ModelOptionChoice(
    var `id`: kotlin.String, 
    var `label`: kotlin.String
) {
    /**
     * Kept empty so extensions can be declared on ModelOptionChoice.Companion.
     */
    companion object
}
