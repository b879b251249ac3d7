package uniffi.zeron_core

/**
 * The selected text of a terminal and its bounds. Fields are in wire order.
 */
data class TerminalSelection(
    var `text`: kotlin.String,
    var `startRow`: kotlin.UShort,
    var `startCol`: kotlin.UShort,
    var `endRow`: kotlin.UShort,
    var `endCol`: kotlin.UShort,
) {
    companion object
}
