package uniffi.zeron_core

/** Capabilities a host node advertises. */
data class HostCapabilities(
    var messageQueue: Boolean,
    var queueActions: Boolean,
    var queueAttachments: Boolean,
    var cleanAttachmentText: Boolean,
    var queueEditLease: Boolean,
    var queuedAttachments: Boolean,
    /** Mid-turn steering; null when not reported. */
    var midTurnSteering: Boolean?,
    /** Provider switch. */
    var providerSwitch: Boolean,
) {
    /**
     * Empty, but extensions can target HostCapabilities.Companion and be called on the type name.
     */
    companion object {
    }
}
