/*
 * The four shapes a terminal cursor can take, HOLLOW_BLOCK distinct from BLOCK.
 */
package uniffi.zeron_core

enum class TerminalCursorShape {
    
    BLOCK,
    BEAM,
    UNDERLINE,
    HOLLOW_BLOCK;
    companion object
}
