/*
 * Lets native code call into a Kotlin VoiceSessionListener through two callbacks: one for state
 * changes and one for session closure. Each callback resolves its handle to the registered Kotlin
 * object through the handle map, decodes the buffer argument, invokes the matching listener
 * method, and turns any exception into an error status carrying the stack trace. The free and
 * clone callbacks remove or duplicate handle-map entries as native references come and go.
 * register installs the vtable with the library; this must happen before any callback can fire.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

    internal object uniffiCallbackInterfaceVoiceSessionListener {
        internal object onVoiceState : UniffiCallbackInterfaceVoiceSessionListenerMethod0 {
            override fun callback(
                uniffiHandle: Long,
                state: RustBuffer.ByValue,
                uniffiOutReturn: Pointer,
                uniffiCallStatus: UniffiRustCallStatus,
            ) {
                // Resolves the native handle to the listener object stored in the shared handle
                // map.
                val uniffiObj = FfiConverterTypeVoiceSessionListener.handleMap.get(uniffiHandle)
                // The state buffer is decoded into a VoiceCallState before the listener is called.
                // A decoding failure is therefore caught by the same handler as a listener
                // exception.
                val makeCall = { ->
                    uniffiObj.onVoiceState(
                        FfiConverterTypeVoiceCallState.lift(state),
                    )
                    Unit
                }
                // The listener returns Unit, so there is no result to write through the out-return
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
                    // Status 2 marks an unexpected error, and error_buf carries the trace as a
                    // string.
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(stackTrace)
                }
            }
        }

        internal object onVoiceClosed : UniffiCallbackInterfaceVoiceSessionListenerMethod1 {
            override fun callback(
                uniffiHandle: Long,
                reason: RustBuffer.ByValue,
                uniffiOutReturn: Pointer,
                uniffiCallStatus: UniffiRustCallStatus,
            ) {
                // Looks up the same handle map that onVoiceState uses; both methods reach the same
                // listener instance.
                val uniffiObj = FfiConverterTypeVoiceSessionListener.handleMap.get(uniffiHandle)
                // The reason is decoded as an optional, so onVoiceClosed may receive null when no
                // end reason is given.
                val makeCall = { ->
                    uniffiObj.onVoiceClosed(
                        FfiConverterOptionalTypeVoiceEndReason.lift(reason),
                    )
                    Unit
                }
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
                    // This uses the same error reporting as onVoiceState; an empty trace is sent
                    // if formatting the stack fails.
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(stackTrace)
                }
            }
        }

        internal object uniffiFree : UniffiCallbackInterfaceFree {
            override fun callback(handle: Long) {
                // Drops the Kotlin reference when native code releases this handle.
                FfiConverterTypeVoiceSessionListener.handleMap.remove(handle)
            }
        }

        internal object uniffiClone : UniffiCallbackInterfaceClone {
            /**
             * Returns the new handle produced by the handle map for the same listener.
             */
            override fun callback(handle: Long): Long = FfiConverterTypeVoiceSessionListener.handleMap.clone(handle)
        }

        /**
         * Entries follow the vtable structure's order: free, clone, onVoiceState, onVoiceClosed.
         * Reordering them would dispatch calls to the wrong callback.
         */
        internal var vtable =
            UniffiVTableCallbackInterfaceVoiceSessionListener.UniffiByValue(
                uniffiFree,
                uniffiClone,
                onVoiceState,
                onVoiceClosed,
            )

        /**
         * Hands the vtable to native code; the callbacks cannot be invoked before this call.
         */
        internal fun register(lib: UniffiLib) {
            lib.uniffi_zeron_mobile_fn_init_callback_vtable_voicesessionlistener(vtable)
        }
    }
