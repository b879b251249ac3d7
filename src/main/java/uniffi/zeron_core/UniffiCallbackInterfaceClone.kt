package uniffi.zeron_core

// Vtable slot 1: the native side asks for a second handle to a Kotlin callback object.
interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    fun callback(`handle`: Long): Long
}
