package uniffi.zeron_core

/**
 * One changeable knob of a model, with its selectable choices and the
 * choice used by default.
 */
data class ModelOption(
    var `id`: kotlin.String, 
    var `label`: kotlin.String, 
    var `choices`: List<ModelOptionChoice>, 
    var `defaultChoice`: kotlin.String
) {
    /**
     * Kept empty so extensions can be declared on ModelOption.Companion.
     */
    companion object
}
