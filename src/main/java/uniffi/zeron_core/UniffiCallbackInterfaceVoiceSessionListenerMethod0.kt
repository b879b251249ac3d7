/*
 * Native call that passes a serialized call state to the voice session listener under
 * uniffiHandle, with errors reported through uniffiCallStatus.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceVoiceSessionListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `state`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
