/*
 * Bundles a transcript's revision, entry counts, activity flags, and nullable working-start time
 * and last entry id into one mutable data class.
 */
package uniffi.zeron_core

data class TranscriptStatus (
    var `revision`: kotlin.ULong, 
    var `hydrated`: kotlin.Boolean, 
    var `entryCount`: kotlin.UInt, 
    var `pendingCount`: kotlin.UInt, 
    var `streaming`: kotlin.Boolean, 
    var `working`: kotlin.Boolean, 
    var `workingSinceMs`: kotlin.Long?, 
    var `lastEntryId`: kotlin.String? 
) {
    
    /**
     * Empty, but lets extension functions be declared on the companion.
     */
    companion object
}
