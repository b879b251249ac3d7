package uniffi.zeron_core

/**
 * Parameters for starting a chat session.
 */
public data class ChatConfig (
    /**
     * Harness ID to use.
     */
    var `harness`: kotlin.String, 
    /**
     * Optional model identifier passed to the adapter.
     */
    var `model`: kotlin.String?, 
    /**
     * Optional reasoning/effort preference.
     */
    var `reasoning`: kotlin.String?, 
    /**
     * Per-harness model options, keyed by harness ID.
     */
    var `modelOptions`: Map<kotlin.String, kotlin.String>, 
    /**
     * Sandbox level for the agent.
     */
    var `sandbox`: SandboxLevel
) {
    /**
     * modelOptions may be empty. Data class equality compares the map contents along with the
     * other four fields.
     */
    companion object
}
