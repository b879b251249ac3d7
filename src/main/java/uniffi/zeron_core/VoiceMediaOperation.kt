package uniffi.zeron_core

/**
 * The media step a voice call asks for. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceMediaOperation {
    
    PREPARE,
    OFFER,
    APPLY_ANSWER,
    SET_MUTED,
    LEVELS,
    CLOSE;
    companion object
}
