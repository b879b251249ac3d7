/*
 * A closed set of terminal states: Exited and Reconnecting carry data, while Connecting, Live and
 * Gone are singletons, so compare them by identity.
 */
package uniffi.zeron_core

sealed class TerminalPhase {
    
    data class Exited(
    val code: Int, 
    val signal: String?) : TerminalPhase() {
        companion object
    }
    
    object Connecting : TerminalPhase()
    
    object Live : TerminalPhase()
    
    data class Reconnecting(
    val retryInMs: kotlin.ULong) : TerminalPhase() {
        companion object
    }
    
    object Gone : TerminalPhase()
    

    companion object
}
