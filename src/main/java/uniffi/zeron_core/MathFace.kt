package uniffi.zeron_core

/**
 * The face math is typeset in. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class MathFace {
    
    SERIF,
    SANS;
    companion object
}
