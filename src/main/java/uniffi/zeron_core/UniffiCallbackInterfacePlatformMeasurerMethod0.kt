/*
 * Native call to measure text: face and text arrive serialized, and the float result is written
 * into uniffiOutReturn.
 */
package uniffi.zeron_core

import com.sun.jna.ptr.FloatByReference

interface UniffiCallbackInterfacePlatformMeasurerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `face`: RustBuffer.ByValue, `size`: Float, `ligatures`: Byte, `text`: RustBuffer.ByValue, uniffiOutReturn: FloatByReference, uniffiCallStatus: UniffiRustCallStatus)
}
