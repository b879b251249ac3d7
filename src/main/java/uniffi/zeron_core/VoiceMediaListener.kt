package uniffi.zeron_core

/**
 * Carries out the media requests of a voice call; each is answered through VoiceCall.completeMedia.
 */
interface VoiceMediaListener {
    
    fun `onRequest`(`request`: VoiceMediaRequest)
    
    companion object
}
