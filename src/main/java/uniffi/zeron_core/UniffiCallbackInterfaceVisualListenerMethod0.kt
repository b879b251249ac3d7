/*
 * Native call that passes a serialized display value to the visual listener under uniffiHandle.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceVisualListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `display`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
