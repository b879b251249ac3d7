package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Owns one Rust handle; each method call works on a cloned handle while a counter keeps the stored
 * one from being freed.
 */
open class VisualSession : Disposable, AutoCloseable, VisualSessionInterface
{

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // If the object becomes unreachable without destroy(), the cleaner frees the handle
        // instead.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Object with no Rust handle behind it; nothing is freed on cleanup
    constructor(noHandle: NoHandle) {
        this.handle = 0  // 0 marks the missing handle
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the owner's reference, which destroy() removes; each call in progress adds
    // one, so the handle is freed only when this reaches 0.
    private val callCounter = AtomicLong(1)

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, no cleanup needed
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_zeron_mobile_fn_free_visualsession(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // 0 means destroy() already ran and no call is pending, so the handle may be freed;
            // raising the count again would reuse it.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle(), not the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy() ran while this call was in progress, this last decrement is the one
                // that frees the handle.
                cleanable?.clean()
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        // NoHandle objects have nothing to clone, so every method call on them throws.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_zeron_mobile_fn_clone_visualsession(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun `activate`(`control`: kotlin.ULong) =
        callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_activate(it, FfiConverterULong.lower(`control`),status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    
    
    override fun `attach`(`listener`: VisualListener, `dark`: kotlin.Boolean, `reduceMotion`: kotlin.Boolean) =
        callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_attach(it, FfiConverterTypeVisualListener.lower(`listener`), FfiConverterBoolean.lower(`dark`), FfiConverterBoolean.lower(`reduceMotion`),status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    
    
    override fun `detach`() =
        callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_detach(it, status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    
    
    override fun `pointer`(`surface`: kotlin.ULong, `phase`: PointerPhase, `x`: kotlin.Float, `y`: kotlin.Float) =
        callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_pointer(it, FfiConverterULong.lower(`surface`), FfiConverterTypePointerPhase.lower(`phase`), FfiConverterFloat.lower(`x`), FfiConverterFloat.lower(`y`),status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    
    
    override fun `setAppearance`(`dark`: kotlin.Boolean) =
        callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_set_appearance(it, FfiConverterBoolean.lower(`dark`),status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    
    
    override fun `slide`(`control`: kotlin.ULong, `fraction`: kotlin.Float) =
        callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_slide(it, FfiConverterULong.lower(`control`), FfiConverterFloat.lower(`fraction`),status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
}
    
    
    override fun `title`(): kotlin.String =
        FfiConverterString.lift(
        callWithHandle {
    val status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_zeron_mobile_fn_method_visualsession_title(it, status)
    // The status is checked before the raw value leaves the block, so a failed call never reaches
    // FfiConverterString.lift.
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    value
}
        )
    
    
    companion object
    
    
}
