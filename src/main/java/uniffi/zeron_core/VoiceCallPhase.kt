package uniffi.zeron_core

/**
 * Where a voice call is in its life. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceCallPhase {
    
    CONNECTING,
    ACTIVE,
    ENDING;
    companion object
}
