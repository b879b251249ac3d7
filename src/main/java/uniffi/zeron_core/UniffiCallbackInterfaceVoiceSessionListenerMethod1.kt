/*
 * Native call that passes a serialized reason to the voice session listener under uniffiHandle,
 * with errors reported through uniffiCallStatus.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceVoiceSessionListenerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `reason`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
