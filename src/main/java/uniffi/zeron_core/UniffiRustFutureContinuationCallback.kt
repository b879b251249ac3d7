package uniffi.zeron_core

// Called by the native side once per poll of a future: data is the key of the parked continuation.
internal interface UniffiRustFutureContinuationCallback : com.sun.jna.Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}
