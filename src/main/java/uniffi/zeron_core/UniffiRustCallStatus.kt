package uniffi.zeron_core

import com.sun.jna.Structure

/**
 * Filled in by the native side of every synchronous call: code is one of UNIFFI_CALL_SUCCESS,
 * UNIFFI_CALL_ERROR or UNIFFI_CALL_UNEXPECTED_ERROR, and error_buf holds the serialized error or
 * the panic message.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean = code == UNIFFI_CALL_SUCCESS

    fun isError(): Boolean = code == UNIFFI_CALL_ERROR

    fun isPanic(): Boolean = code == UNIFFI_CALL_UNEXPECTED_ERROR
}
