package uniffi.zeron_core

/** A paired host with its online state and capabilities. */
data class HostInfo(
    var deviceId: String,
    var name: String?,
    var online: Boolean,
    var capabilities: HostCapabilities,
) {
    /**
     * Empty; extensions can still be declared on HostInfo.Companion.
     */
    companion object {
    }
}
