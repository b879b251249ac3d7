/*
 * Native call that passes a serialized frame to the visual listener under uniffiHandle.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceVisualListenerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `frame`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
