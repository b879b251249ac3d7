package uniffi.zeron_core

/**
 * A failure outside the declared error types: a native panic, an unknown call status or a misused
 * handle.
 */
class InternalException(message: String) : kotlin.Exception(message)
