package uniffi.zeron_core

/**
 * What the voice orb shows. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceOrb {
    
    IDLE,
    CONNECTING,
    LISTENING,
    SPEAKING,
    WORKING,
    AWAITING_INPUT,
    MUTED;
    companion object
}
