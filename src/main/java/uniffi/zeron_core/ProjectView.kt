/*
 * Carries one project's header fields and its session rows as a mutable data class, with value
 * equality and copy over all sixteen properties.
 */
package uniffi.zeron_core

/** A project header + its sessions. */
data class ProjectView(
    var id: String,
    var name: String,
    var path: String,
    var colorIndex: kotlin.UInt,
    var deviceId: String,
    var deviceName: String?,
    var deviceOnline: kotlin.Boolean,
    var isCloud: kotlin.Boolean,
    var githubRepo: String?,
    var gitDetected: kotlin.Boolean,
    var createdAtMs: kotlin.Long,
    var groupKey: String,
    var groupName: String,
    var indicator: ChatIndicator,
    var unseenCount: kotlin.UInt,
    var sessions: List<SessionRow>,
) {
    /**
     * Empty, so extension functions can be declared on ProjectView's companion.
     */
    companion object
}
