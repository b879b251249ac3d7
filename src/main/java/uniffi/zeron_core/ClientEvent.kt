package uniffi.zeron_core

/**
 * What the core tells its ClientListener: a changed workspace, session or composer (with the new
 * revision), a connectivity change, or news about the sign-in.
 */
sealed class ClientEvent {
    
    data class WorkspaceChanged(
        val `revision`: kotlin.ULong,
    ) : ClientEvent() {
        companion object
    }
    
    data class SessionChanged(
        val `chatId`: kotlin.String,
        val `revision`: kotlin.ULong,
    ) : ClientEvent() {
        companion object
    }
    
    data class ComposerChanged(
        val `chatId`: kotlin.String,
        val `revision`: kotlin.ULong,
    ) : ClientEvent() {
        companion object
    }
    
    data class ConnectivityChanged(
        val `connectivity`: Connectivity,
    ) : ClientEvent() {
        companion object
    }
    
    data class AuthRefreshed(
        val `tokens`: AuthTokens,
    ) : ClientEvent() {
        companion object
    }
    
    data class AuthExpired(
        val `reason`: kotlin.String,
    ) : ClientEvent() {
        companion object
    }
    
    companion object
}
