package uniffi.zeron_core

// Vtable slot 0: the native side drops its handle to a Kotlin callback object.
interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    fun callback(`handle`: Long)
}
