package uniffi.zeron_core

/**
 * How much an agent may change on its host. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class SandboxLevel {
    
    READ_ONLY,
    WORKSPACE_WRITE,
    FULL_ACCESS;
    companion object
}
