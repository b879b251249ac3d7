/*
 * Native side calls this to hand a serialized event to the listener under uniffiHandle.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceClientListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `event`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
