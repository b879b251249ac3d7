package uniffi.zeron_core

/**
 * Why the app could not carry out a voice media request. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class VoiceMediaFailure {
    
    UNAVAILABLE,
    PERMISSION_DENIED;
    companion object
}
