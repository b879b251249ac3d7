package uniffi.zeron_core

/** A coding-agent backend a host node can run. */
data class HarnessInfo(
    var id: String,
    var label: String,
    var supportsSteering: Boolean?,
    var steeringMode: String?,
    /** Supported reasoning levels; empty if N/A. */
    var reasoningLevels: List<String>,
    /** Whether the harness is installed on the host. */
    var installed: Boolean,
    /** Whether the harness is enabled; null when not reported. */
    var enabled: Boolean?,
    /** Whether the harness is offered. */
    var offered: Boolean,
    /** True if the provider delivers a mid-turn follow-up instead of queuing; null when not reported. */
    var midTurnSteering: Boolean?,
) {
    /**
     * Empty, but it still lets extension functions be declared on HarnessInfo.Companion and then
     * called on the type name itself.
     */
    companion object {
    }
}
