/*
 * Places the terminal cursor at an unsigned row and column, with a shape.
 */
package uniffi.zeron_core

data class TerminalCursor (
    var `row`: kotlin.UShort, 
    var `col`: kotlin.UShort, 
    var `shape`: TerminalCursorShape
)
 {
    companion object
}
