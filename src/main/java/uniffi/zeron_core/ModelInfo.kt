package uniffi.zeron_core

/**
 * One model the provider offers.
 *
 * @property id stable id of the model
 * @property label human-facing name
 * @property description one human line about the model (optional)
 * @property reasoningLevels reasoning levels the model accepts
 * @property options changeable knobs for this model
 * @property defaultReasoning the model's default reasoning level
 */
data class ModelInfo(
    var `id`: kotlin.String, 
    var `label`: kotlin.String, 
    var `description`: kotlin.String?, 
    var `reasoningLevels`: List<kotlin.String>, 
    var `options`: List<ModelOption>, 
    var `defaultReasoning`: kotlin.String?
) {
    /**
     * The empty companion object lets other code declare extensions on ModelInfo.Companion, called
     * as ModelInfo.something(), so keep it.
     */
    companion object
}
