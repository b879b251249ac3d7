/*
 * Connects native calls to Kotlin LayoutListener objects. register gives the native library a
 * vtable, and native code then names each listener by a Long handle in
 * FfiConverterTypeLayoutListener.handleMap. uniffiClone and uniffiFree add and drop handle
 * entries. frameReady resolves a handle and passes the listener a revision number.
 */
package uniffi.zeron_core

import com.sun.jna.Pointer

object uniffiCallbackInterfaceLayoutListener {
    internal var vtable: UniffiVTableCallbackInterfaceLayoutListener.UniffiByValue =
        UniffiVTableCallbackInterfaceLayoutListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            frameReady,
        )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        // The native library uses this vtable's entries to reach layout listeners by handle.
        lib.uniffi_zeron_mobile_fn_init_callback_vtable_layoutlistener(vtable)
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Returns whatever handle handleMap.clone produces for the same listener.
            return FfiConverterTypeLayoutListener.handleMap.clone(handle)
        }
    }

    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removes the entry, so this handle no longer resolves to a listener.
            FfiConverterTypeLayoutListener.handleMap.remove(handle)
        }
    }

    object frameReady : UniffiCallbackInterfaceLayoutListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `revision`: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Finds the listener under the handle. Inside makeCall, the raw Long revision is
            // lifted to a ULong by FfiConverterULong before frameReady receives it.
            val uniffiObj = FfiConverterTypeLayoutListener.handleMap.get(uniffiHandle) as LayoutListener
            val makeCall = {
                uniffiObj.frameReady(FfiConverterULong.lift(revision))
            }

            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // An Exception from frameReady is reported through the call status with code 2 and
                // the stack trace as text. If that text cannot be built, the message is empty.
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
