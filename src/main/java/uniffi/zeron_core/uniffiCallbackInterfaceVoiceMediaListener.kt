/*
 * Lets native code call into a Kotlin VoiceMediaListener. The onRequest callback resolves the
 * native handle to the registered Kotlin object through the handle map, decodes the request
 * buffer, invokes the listener, and reports any exception through the call status. The free and
 * clone callbacks keep the handle map in step with native references. register passes the table of
 * all three callbacks to the library.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

    internal object uniffiCallbackInterfaceVoiceMediaListener {
        internal object onRequest : UniffiCallbackInterfaceVoiceMediaListenerMethod0 {
            override fun callback(
                uniffiHandle: Long,
                request: RustBuffer.ByValue,
                uniffiOutReturn: Pointer,
                uniffiCallStatus: UniffiRustCallStatus,
            ) {
                // Resolves the native handle to the listener object stored in the shared handle
                // map.
                val uniffiObj = FfiConverterTypeVoiceMediaListener.handleMap.get(uniffiHandle)
                val makeCall = { ->
                    uniffiObj.onRequest(
                        FfiConverterTypeVoiceMediaRequest.lift(request),
                    )
                    Unit
                }
                // onRequest returns Unit, so nothing is written back through the out-return
                // pointer.
                val writeReturn = { _: Unit -> Unit }
                try {
                    writeReturn(makeCall())
                } catch (e: Exception) {
                    // Report the failure back to Rust as an unexpected error carrying the stack trace
                    val stackTrace = try {
                        e.stackTraceToString()
                    } catch (_: Throwable) {
                        ""
                    }
                    // Status 2 marks an unexpected error. Only Exception is caught, so Errors are
                    // not reported here.
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(stackTrace)
                }
            }
        }

        internal object uniffiFree : UniffiCallbackInterfaceFree {
            override fun callback(handle: Long) {
                FfiConverterTypeVoiceMediaListener.handleMap.remove(handle)
            }
        }

        internal object uniffiClone : UniffiCallbackInterfaceClone {
            override fun callback(handle: Long): Long = FfiConverterTypeVoiceMediaListener.handleMap.clone(handle)
        }

        /**
         * Field order must match the vtable structure: free, clone, then the listener method.
         */
        internal var vtable =
            UniffiVTableCallbackInterfaceVoiceMediaListener.UniffiByValue(
                uniffiFree,
                uniffiClone,
                onRequest,
            )

        /**
         * This must run before native code invokes any of these callbacks.
         */
        internal fun register(lib: UniffiLib) {
            lib.uniffi_zeron_mobile_fn_init_callback_vtable_voicemedialistener(vtable)
        }
    }
