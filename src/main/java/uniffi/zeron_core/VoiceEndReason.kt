package uniffi.zeron_core

/**
 * Why a voice call ended early. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceEndReason {
    
    MICROPHONE_DENIED,
    SIGN_IN_REQUIRED,
    USAGE_UNAVAILABLE,
    BUSY,
    HOST_UNAVAILABLE,
    HOST_INCOMPATIBLE,
    AUDIO_UNAVAILABLE,
    CONNECTION_LOST;
    companion object
}
