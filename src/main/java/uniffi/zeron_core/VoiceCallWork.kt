package uniffi.zeron_core

/**
 * What the agent behind a voice call is doing. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceCallWork {
    
    IDLE,
    WORKING,
    AWAITING_INPUT;
    companion object
}
