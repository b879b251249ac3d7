package uniffi.zeron_core

/**
 * Who spoke a caption. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceSpeaker {
    
    USER,
    ASSISTANT;
    companion object
}
