/*
 * Binds a session either to a project by space id or, with no project, to a device id.
 */
package uniffi.zeron_core

sealed class SessionTarget {
    
    data class Project(
        val spaceId: kotlin.String
    ) : SessionTarget() {
        companion object
    }
    
    data class Projectless(
        val deviceId: kotlin.String
    ) : SessionTarget() {
        companion object
    }
    
    companion object
}
