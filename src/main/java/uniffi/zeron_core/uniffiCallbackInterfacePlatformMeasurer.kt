/*
 * Exposes a Kotlin PlatformMeasurer to Rust through a table of native callbacks. Each call carries
 * a Long handle, which is resolved through FfiConverterTypePlatformMeasurer.handleMap; the
 * arguments are lifted into Kotlin values, the method runs, and its result is lowered into the
 * caller's out-parameter. Failures are reported through the call-status struct instead of being
 * thrown. register must hand the vtable to the library before Rust calls any of these methods.
 */
package uniffi.zeron_core

import com.sun.jna.ptr.FloatByReference

object uniffiCallbackInterfacePlatformMeasurer {
    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(
            `handle`: Long,
        ) {
            // Rust calls this when it frees a handle, which drops the entry from the handle map
            // that the method callbacks below look up.
            FfiConverterTypePlatformMeasurer.handleMap.remove(handle = `handle`)
        }
    }

    object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(
            `handle`: Long,
        ): Long {
            // The returned Long is the handle Rust uses for its own copy of the reference.
            return FfiConverterTypePlatformMeasurer.handleMap.clone(handle = `handle`)
        }
    }

    object measure : UniffiCallbackInterfacePlatformMeasurerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `face`: RustBuffer.ByValue,
            `size`: Float,
            `ligatures`: Byte,
            `text`: RustBuffer.ByValue,
            uniffiOutReturn: FloatByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup runs before the try, so anything it throws is not turned into a call
            // status.
            val uniffiObj = FfiConverterTypePlatformMeasurer.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.measure(
                    FfiConverterTypeFaceRole.lift(face),
                    FfiConverterFloat.lift(size),
                    FfiConverterBoolean.lift(ligatures),
                    FfiConverterString.lift(text),
                )
            }
            val writeReturn = { value: Float -> uniffiOutReturn.setValue(FfiConverterFloat.lower(value)) }
            try {
                // If makeCall throws, writeReturn never runs and uniffiOutReturn stays unset, so
                // only the status code and error buffer reach Rust. Only Exception is caught, so
                // an Error still propagates.
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report the failure to Rust as an unexpected error carrying the stack trace.
                val trace = try { e.stackTraceToString() } catch (t: Throwable) { "" }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(trace)
            }
        }
    }

    object measureRun : UniffiCallbackInterfacePlatformMeasurerMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            `face`: RustBuffer.ByValue,
            `size`: Float,
            `ligatures`: Byte,
            `text`: RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePlatformMeasurer.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.measureRun(
                    FfiConverterTypeFaceRole.lift(face),
                    FfiConverterFloat.lift(size),
                    FfiConverterBoolean.lift(ligatures),
                    FfiConverterString.lift(text),
                )
            }
            // The list result is lowered into a RustBuffer, so this out-parameter is a buffer
            // rather than a FloatByReference.
            val writeReturn = { value: List<Float> -> uniffiOutReturn.setValue(FfiConverterSequenceFloat.lower(value)) }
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
     * Entries must follow the native layout: free, clone, then Method0 (measure) and Method1
     * (measureRun). Swapping the last two would route calls to the wrong callback.
     */
    internal var vtable = UniffiVTableCallbackInterfacePlatformMeasurer.UniffiByValue(
        uniffiFree,
        uniffiClone,
        measure,
        measureRun,
    )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_zeron_mobile_fn_init_callback_vtable_platformmeasurer(vtable)
    }
}
