/*
 * Native call that passes a serialized media request to the voice media listener under
 * uniffiHandle, with errors reported through uniffiCallStatus.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

interface UniffiCallbackInterfaceVoiceMediaListenerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `request`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
