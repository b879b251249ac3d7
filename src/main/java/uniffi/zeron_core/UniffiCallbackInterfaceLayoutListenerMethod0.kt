/*
 * Native side calls this to pass a revision number to the layout listener under uniffiHandle.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceLayoutListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `revision`: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
