/*
 * Holds one session's row of display and state values as a plain data class with no behaviour of
 * its own.
 */
package uniffi.zeron_core

/**
 * Every property is a var and feeds the generated equals, hashCode and copy, so changing one on an
 * instance already used as a set member or map key alters its hash.
 */
data class SessionRow (
    var `id`: kotlin.String, 
    var `revision`: kotlin.ULong, 
    var `title`: kotlin.String, 
    var `hasTitle`: kotlin.Boolean, 
    var `preview`: kotlin.String?, 
    var `project`: ProjectRef?, 
    var `deviceId`: kotlin.String, 
    var `deviceName`: kotlin.String?, 
    var `deviceOnline`: kotlin.Boolean, 
    var `isCloud`: kotlin.Boolean, 
    var `harness`: kotlin.String?, 
    var `harnessLabel`: kotlin.String?, 
    var `model`: kotlin.String?, 
    var `modelLabel`: kotlin.String?, 
    var `reasoning`: kotlin.String?, 
    var `branch`: kotlin.String?, 
    var `cwd`: kotlin.String?, 
    var `indicator`: ChatIndicator, 
    var `hostIndicator`: ChatIndicator, 
    var `workingSinceMs`: kotlin.Long?, 
    var `lastActivityMs`: kotlin.Long, 
    var `timeLabel`: kotlin.String, 
    var `createdAtMs`: kotlin.Long, 
    var `unseen`: kotlin.Boolean, 
    var `archived`: kotlin.Boolean, 
    var `pinned`: kotlin.Boolean, 
    var `sectionId`: kotlin.String?, 
    var `pullRequest`: PullRequest?, 
    var `sendState`: SendState?, 
    var `parentChatId`: kotlin.String?, 
    var `roomGen`: kotlin.UInt) {
    /**
     * Empty, but it gives extension functions a SessionRow receiver to attach to.
     */
    companion object
}
