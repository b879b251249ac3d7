package uniffi.zeron_core

/**
 * What a transcript row holds. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class RowKind {
    
    USER,
    ASSISTANT,
    TOOL,
    SYSTEM;
    companion object
}
