/*
 * Native call on the terminal listener that takes no arguments besides its handle.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceTerminalListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
