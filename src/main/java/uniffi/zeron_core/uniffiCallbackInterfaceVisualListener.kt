/*
 * Delivers display and frame updates from Rust to a Kotlin VisualListener held in
 * FfiConverterTypeVisualListener.handleMap. Each method callback resolves the handle, lifts its
 * RustBuffer argument into a VisualDisplay or SurfaceFrame through the matching converter, and
 * calls the listener. Any exception becomes status code 2 with the stack trace. free and clone let
 * Rust drop or duplicate handles. register installs the vtable, and this must happen before Rust
 * calls display or frame.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

object uniffiCallbackInterfaceVisualListener {
    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(
            `handle`: Long,
        ) {
            FfiConverterTypeVisualListener.handleMap.remove(handle = `handle`)
        }
    }

    object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(
            `handle`: Long,
        ): Long {
            return FfiConverterTypeVisualListener.handleMap.clone(handle = `handle`)
        }
    }

    object display : UniffiCallbackInterfaceVisualListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `display`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeVisualListener.handleMap.get(uniffiHandle)
            // The buffer is lifted inside the lambda, so a decoding failure is caught and reported
            // the same way as a failure in the listener.
            val makeCall = { ->
                uniffiObj.`display`(
                    FfiConverterTypeVisualDisplay.lift(display),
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

    object frame : UniffiCallbackInterfaceVisualListenerMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            `frame`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeVisualListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`frame`(
                    FfiConverterTypeSurfaceFrame.lift(frame),
                )
                Unit
            }
            // The result is Unit, so the out pointer is never written.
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
     * Field order must follow the native struct: free, clone, display as Method0, then frame as
     * Method1.
     */
    internal var vtable = UniffiVTableCallbackInterfaceVisualListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        display,
        frame,
    )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_zeron_mobile_fn_init_callback_vtable_visuallistener(vtable)
    }
}
