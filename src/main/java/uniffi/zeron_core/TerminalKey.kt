/*
 * Keys form a sealed hierarchy in which fixed keys are stateless singleton objects and function
 * keys are a data class compared by their unsigned byte number, so a `when` over TerminalKey can
 * cover every case.
 */
package uniffi.zeron_core

// Special keys that can be sent to the terminal.
sealed class TerminalKey {
    object Enter : TerminalKey()
    object Tab : TerminalKey()
    object Backspace : TerminalKey()
    object Escape : TerminalKey()
    object Up : TerminalKey()
    object Down : TerminalKey()
    object Left : TerminalKey()
    object Right : TerminalKey()
    object Home : TerminalKey()
    object End : TerminalKey()
    object PageUp : TerminalKey()
    object PageDown : TerminalKey()
    object Insert : TerminalKey()
    object Delete : TerminalKey()
    
    data class Function(
        val `number`: kotlin.UByte,
    ) : TerminalKey()
    
    companion object
}
