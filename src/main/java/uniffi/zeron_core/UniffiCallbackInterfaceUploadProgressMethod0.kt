/*
 * Native call that passes a progress fraction as a Double to the object under uniffiHandle.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceUploadProgressMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `fraction`: Double, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
