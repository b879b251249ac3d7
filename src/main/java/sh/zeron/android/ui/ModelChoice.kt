package sh.zeron.android.ui

import uniffi.zeron_core.ChatConfig
import uniffi.zeron_core.SandboxLevel

/**
 * The agent (harness) and model a new session starts with. A null model leaves the choice to the
 * agent; a null harness (no agent on the host) leaves the whole config to the host.
 */
data class ModelChoice(val harness: String?, val model: String?, val label: String?) {
    /** The config the session is created with, or null for the host's defaults. */
    fun config(): ChatConfig? =
        harness?.let { ChatConfig(it, model, null, emptyMap(), SandboxLevel.WORKSPACE_WRITE) }
}
