package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class VisualListenerImpl: Disposable, AutoCloseable, VisualListener {

    /**
     * Registers a cleaner so the handle is freed once this object becomes unreachable, if
     * destroy() has not done so first.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Holds no handle and no cleaner; any listener call on such an object throws InternalException
     * from uniffiCloneHandle.
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference; destroy() removes it, and the handle is freed
     * when the count reaches 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * destroy() already tolerates repeated calls through its compareAndSet.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy() ran and no call is in flight, so the handle may already be
            // freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses the increment rather than wrapping past Long.MAX_VALUE.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone, never the stored handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun `display`(`display`: VisualDisplay) =
        
    callWithHandle {
        val status = UniffiRustCallStatus()
        UniffiLib.uniffi_zeron_mobile_fn_method_visuallistener_display(
            it,
            FfiConverterTypeVisualDisplay.lower(`display`),
            status
        )
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
    
    
    override fun `frame`(`frame`: SurfaceFrame) =
        
    callWithHandle {
        val status = UniffiRustCallStatus()
        UniffiLib.uniffi_zeron_mobile_fn_method_visuallistener_frame(
            it,
            FfiConverterTypeSurfaceFrame.lower(`frame`),
            status
        )
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
    
    

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        // No error type is expected from this call, so the null error handler is used
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_zeron_mobile_fn_clone_visuallistener(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // A nested class, so the clean action holds no reference to `this`.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            // No error type is expected from this call, so the null error handler is used
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_zeron_mobile_fn_free_visuallistener(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}
