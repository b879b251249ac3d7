/*
 * Forwards upload progress from Rust to a Kotlin UploadProgress object, looked up by handle in
 * FfiConverterTypeUploadProgress.handleMap. onProgress lifts the Double fraction and calls the
 * object's onProgress. An exception becomes status code 2 with its stack trace in error_buf
 * instead of crossing into native code. free and clone maintain the handle entries, and register
 * passes the three-entry vtable to the library.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

object uniffiCallbackInterfaceUploadProgress {
    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(
            `handle`: Long,
        ) {
            FfiConverterTypeUploadProgress.handleMap.remove(handle = `handle`)
        }
    }

    object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(
            `handle`: Long,
        ): Long {
            return FfiConverterTypeUploadProgress.handleMap.clone(handle = `handle`)
        }
    }

    object onProgress : UniffiCallbackInterfaceUploadProgressMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `fraction`: Double,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeUploadProgress.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onProgress`(
                    FfiConverterDouble.lift(fraction),
                )
                Unit
            }
            // There is nothing to return, so the out pointer is left untouched.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error carrying the stack trace.
                val trace = try { e.stackTraceToString() } catch (t: Throwable) { "" }
                // If stackTraceToString itself throws, the inner catch of Throwable stops the
                // callback from throwing while it reports the first failure.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(trace)
            }
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceUploadProgress.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onProgress,
    )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_zeron_mobile_fn_init_callback_vtable_uploadprogress(vtable)
    }
}
