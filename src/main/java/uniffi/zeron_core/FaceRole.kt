package uniffi.zeron_core

/**
 * Which face of the text system a font serves. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class FaceRole {
    
    SANS,
    SANS_SEMIBOLD,
    SANS_ITALIC,
    MONO,
    MONO_SEMIBOLD,
    MONO_ITALIC;
    companion object
}
