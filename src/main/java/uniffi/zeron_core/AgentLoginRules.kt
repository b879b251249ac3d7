package uniffi.zeron_core

/**
 * What one agent's login is allowed to do.
 */
data class AgentLoginRules(
    /** Display name of the agent. */
    var name: String,
    /** Whether this agent has a sign-in flow that can be driven. */
    var signsIn: Boolean,
    /** Whether the active login can be swapped. */
    var switches: Boolean,
    /** Whether only one login is kept at a time. */
    var keepsOneLogin: Boolean,
    /** Whether this agent reports per-account usage limits. */
    var reportsUsage: Boolean,
    /** Optional note about this agent's login; null when there is none. */
    var note: String?,
    /** Login options offered for this agent. */
    var options: List<LoginOptionInfo>,
) {
    /**
     * Empty companion lets extension functions be called on the type name, as AgentLoginRules.x();
     * removing it breaks such calls.
     */
    companion object
}
