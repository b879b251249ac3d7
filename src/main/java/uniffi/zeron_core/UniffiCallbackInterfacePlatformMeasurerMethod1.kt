/*
 * Takes the same arguments as method 0, but returns its result as a serialized RustBuffer in
 * uniffiOutReturn.
 */
package uniffi.zeron_core

interface UniffiCallbackInterfacePlatformMeasurerMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `face`: RustBuffer.ByValue, `size`: Float, `ligatures`: Byte, `text`: RustBuffer.ByValue, uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}
