package uniffi.zeron_core

/**
 * Turns the error buffer of a call that failed with UNIFFI_CALL_ERROR into the exception to throw.
 */
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
