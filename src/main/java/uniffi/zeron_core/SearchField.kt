package uniffi.zeron_core

/**
 * Where a search hit matched. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class SearchField {
    
    TITLE,
    MESSAGE;
    companion object
}
