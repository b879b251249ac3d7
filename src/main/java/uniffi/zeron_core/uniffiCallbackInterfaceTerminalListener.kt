/*
 * Routes Rust's terminal notifications to a Kotlin TerminalListener held in
 * FfiConverterTypeTerminalListener.handleMap. Rust identifies the listener by a Long handle, and
 * free and clone manage that handle's map entry. changed and bell each resolve the handle, call
 * the matching no-argument method and report any exception through the call-status struct. Neither
 * method returns a value, so nothing is written through the out pointer. The vtable must be
 * registered with the library before Rust can invoke these callbacks.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

object uniffiCallbackInterfaceTerminalListener {
    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(
            `handle`: Long,
        ) {
            FfiConverterTypeTerminalListener.handleMap.remove(handle = `handle`)
        }
    }

    object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(
            `handle`: Long,
        ): Long {
            return FfiConverterTypeTerminalListener.handleMap.clone(handle = `handle`)
        }
    }

    object changed : UniffiCallbackInterfaceTerminalListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeTerminalListener.handleMap.get(uniffiHandle)
            // Ending with Unit gives the lambda the type that writeReturn accepts.
            val makeCall = { ->
                uniffiObj.`changed`(
                )
                Unit
            }
            // This is a no-op, so uniffiOutReturn is never written for a Unit result.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error carrying the stack trace.
                val trace = try { e.stackTraceToString() } catch (t: Throwable) { "" }
                // Setting code and error_buf in place is the only way the failure reaches Rust,
                // because the callback itself returns nothing.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(trace)
            }
        }
    }

    object bell : UniffiCallbackInterfaceTerminalListenerMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeTerminalListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`bell`(
                )
                Unit
            }
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error carrying the stack trace.
                val trace = try { e.stackTraceToString() } catch (t: Throwable) { "" }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(trace)
            }
        }
    }

    /**
     * The order follows the native layout: free, clone, changed as Method0, then bell as Method1.
     */
    internal var vtable = UniffiVTableCallbackInterfaceTerminalListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        changed,
        bell,
    )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_zeron_mobile_fn_init_callback_vtable_terminallistener(vtable)
    }
}
