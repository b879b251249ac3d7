/*
 * Contract that OrbRenderer fulfils: feed audio levels or swap the orb, then request frames.
 */
package uniffi.zeron_core

interface OrbRendererInterface {
    
    fun nextFrame(animating: kotlin.Boolean, reducedMotion: kotlin.Boolean): OrbFrame
    
    fun setAudioLevels(microphone: kotlin.Float, speaker: kotlin.Float)
    
    fun setOrb(orb: VoiceOrb)
    
    companion object
}
