package uniffi.zeron_core

/**
 * The edge a fade is drawn along. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class FadeEdge {
    
    TOP,
    BOTTOM,
    LEFT,
    RIGHT;
    companion object
}
