/*
 * Wraps a native layout frame, reached through a Long handle, so Kotlin code can query its rows,
 * text, styles and sizes. Each query goes through callWithHandle, which holds a reference in
 * callCounter, passes a cloned handle to one UniffiLib function, checks the call status and lifts
 * the raw result with an FfiConverter. callCounter starts at 1 for the owning reference. destroy
 * or close drops that reference once, and the native object is freed through the cleaner when the
 * count reaches zero. The cleaner registration also covers instances that are never destroyed.
 */
package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class LayoutFrame : Disposable, AutoCloseable, LayoutFrameInterface {

    /**
     * Makes destroy act once, so repeated destroy or close calls cannot decrement callCounter more
     * than one time.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Counts the owning reference plus every call in flight. For example, one running call makes
     * it 2; destroy lowers it to 1, and that call's finally lowers it to 0 and cleans.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * Zero marks an instance built with NoHandle, which uniffiCloneHandle and UniffiCleanAction
     * both check for.
     */
    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    @Suppress("UNUSED_PARAMETER")
    public constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action holds only the handle. If destroy is never called, the cleaner can
        // still free the native object once this wrapper becomes unreachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    public constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    public val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        // Only the first call releases the reference taken at creation time.
        if (wasDestroyed.compareAndSet(false, true)) {
            // Frees immediately only when no call is in flight; otherwise the last finishing call
            // in callWithHandle does it.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Lets use blocks release the native object; repeated closes are absorbed by destroy's
        // compare-and-set.
        destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Keep the object alive for the duration of the call; retry on concurrent updates.
        do {
            val count = callCounter.get()
            // Zero means the native object has been released or is being released, so no new call
            // may start.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE rather than wrapping to a negative count.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            // The block receives a fresh clone from uniffiCloneHandle, not the stored handle
            // itself.
            return block(uniffiCloneHandle())
        } finally {
            // Runs even when block throws, so a failed call still returns its reference and cannot
            // keep the object alive forever.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    public fun uniffiCloneHandle(): Long {
        // Fails on a NoHandle instance before any native function sees a zero handle.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val _status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_zeron_mobile_fn_clone_layoutframe(handle, _status)
        // Checks the status the native call filled in before the cloned handle is returned.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        return result
    }

    /**
     * Each query method follows the same steps: borrow a handle through callWithHandle, call one
     * native function with the status object, check the status, and lift the raw value.
     */
    override fun `buildMicros`()
        : kotlin.ULong {
            return FfiConverterULong.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_build_micros(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `display`(`index`: kotlin.UInt): RowDisplay? {
            // The optional converter lets the result be null, so callers must handle a missing
            // RowDisplay.
            return FfiConverterOptionalTypeRowDisplay.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_display(
        clonedHandle,
        FfiConverterUInt.lower(`index`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `indexAt`(`y`: kotlin.Float): kotlin.UInt? {
            // Lowers the Float before the call and lifts a nullable UInt, so null is a possible
            // result.
            return FfiConverterOptionalUInt.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_index_at(
        clonedHandle,
        FfiConverterFloat.lower(`y`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `indexOf`(`key`: kotlin.ULong): kotlin.UInt? {
            // Same optional UInt lifting as indexAt, but the lookup input is a ULong.
            return FfiConverterOptionalUInt.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_index_of(
        clonedHandle,
        FfiConverterULong.lower(`key`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `messageText`(`index`: kotlin.UInt): kotlin.String? {
            // Returns a nullable String, unlike plainText, which lifts a non-null String.
            return FfiConverterOptionalString.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_message_text(
        clonedHandle,
        FfiConverterUInt.lower(`index`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `placement`(`index`: kotlin.UInt): RowPlacement? {
            // Nullable result, lifted with the optional RowPlacement converter.
            return FfiConverterOptionalTypeRowPlacement.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_placement(
        clonedHandle,
        FfiConverterUInt.lower(`index`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `plainText`()
        : kotlin.String {
            return FfiConverterString.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_plain_text(
        clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `preparedHeapBytes`()
        : kotlin.ULong {
            return FfiConverterULong.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_prepared_heap_bytes(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `revision`()
        : kotlin.ULong {
            return FfiConverterULong.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_revision(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `rowCount`()
        : kotlin.UInt {
            return FfiConverterUInt.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_row_count(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `rowsIn`(`y0`: kotlin.Float, `y1`: kotlin.Float): List<RowPlacement> {
            // Both bounds are lowered in the order y0, y1. The native result is lifted as a list,
            // which may be empty.
            return FfiConverterSequenceTypeRowPlacement.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_rows_in(
        clonedHandle,
        FfiConverterFloat.lower(`y0`),FfiConverterFloat.lower(`y1`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `styleCount`()
        : kotlin.UInt {
            return FfiConverterUInt.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_style_count(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `styles`(): List<StyleDesc> {
            // Lifts a whole list of StyleDesc in a single native call.
            return FfiConverterSequenceTypeStyleDesc.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_styles(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `totalHeight`()
        : kotlin.Float {
            return FfiConverterFloat.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_total_height(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }
    

    override fun `width`()
        : kotlin.Float {
            return FfiConverterFloat.lift(
                callWithHandle { clonedHandle ->
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_layoutframe_width(clonedHandle,
         _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
                }
            )
    }

    // Holds only the raw handle so the cleaner does not keep the object reachable.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Called by the cleaner, either through clean() or once the wrapper is unreachable.
         */
        override fun run() {
            // Objects created with NoHandle have nothing to free.
            if (handle == 0L) {
                return
            }
            val _status = UniffiRustCallStatus()
            // Releases the native object for the handle captured at registration.
            UniffiLib.uniffi_zeron_mobile_fn_free_layoutframe(handle, _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    }
    
    public companion object
    
}
