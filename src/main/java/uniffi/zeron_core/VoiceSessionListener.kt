package uniffi.zeron_core

/**
 * Follows a voice call: every new state, then its close with the reason if it ended early.
 */
interface VoiceSessionListener {
    
    fun `onVoiceState`(`state`: VoiceCallState)
    
    fun `onVoiceClosed`(`reason`: VoiceEndReason?)
    
    companion object
}
