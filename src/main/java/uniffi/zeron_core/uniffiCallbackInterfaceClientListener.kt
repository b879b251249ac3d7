/*
 * Connects native calls to Kotlin ClientListener objects. register hands the native library a
 * vtable of three callbacks, and native code then names each listener by a Long handle kept in
 * FfiConverterTypeClientListener.handleMap. uniffiClone and uniffiFree add and drop handle
 * entries. onEvent resolves a handle, decodes the event and delivers it to the listener.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

object uniffiCallbackInterfaceClientListener {
    internal var vtable: UniffiVTableCallbackInterfaceClientListener.UniffiByValue =
        UniffiVTableCallbackInterfaceClientListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            onEvent,
        )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        // The native library uses this vtable's entries to reach listeners by handle.
        lib.uniffi_zeron_mobile_fn_init_callback_vtable_clientlistener(vtable)
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Returns whatever handle handleMap.clone produces for the same listener.
            return FfiConverterTypeClientListener.handleMap.clone(handle)
        }
    }

    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removes the entry, so this handle no longer resolves to a listener.
            FfiConverterTypeClientListener.handleMap.remove(handle)
        }
    }

    object onEvent : UniffiCallbackInterfaceClientListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Finds the listener registered under the handle. Inside makeCall,
            // FfiConverterTypeClientEvent.lift decodes the RustBuffer into a ClientEvent before
            // onEvent runs.
            val uniffiObj = FfiConverterTypeClientListener.handleMap.get(uniffiHandle) as ClientListener
            val makeCall = {
                uniffiObj.onEvent(FfiConverterTypeClientEvent.lift(`event`))
            }

            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // An Exception from decoding or from onEvent goes back through the call status
                // instead of being thrown across the native boundary. If the stack trace itself
                // cannot be built, an empty message is sent.
                val message = try {
                    e.stackTraceToString()
                } catch (_: Throwable) {
                    ""
                }
                // 2: unexpected error, reported back with the stack trace
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(message)
            }
        }
    }
}
