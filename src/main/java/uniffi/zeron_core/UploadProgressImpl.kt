package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class UploadProgressImpl : Disposable, AutoCloseable, UploadProgress {

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The cleaner also frees the handle if the object becomes unreachable without destroy().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle with no cleaner: every method call fails in uniffiCloneHandle().
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference; destroy() removes it, and the handle is freed
     * once the count reaches 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If calls are still in flight, the last one to finish runs clean() instead.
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
            // Zero means the own reference and all call references were released, so the handle
            // may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuse rather than let the count wrap to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Each call passes a fresh clone of the handle, so the stored handle is freed only by
            // the clean action.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_zeron_mobile_fn_free_uploadprogress(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
    
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_zeron_mobile_fn_clone_uploadprogress(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    
    override fun `onProgress`(`fraction`: kotlin.Double) = 
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_zeron_mobile_fn_method_uploadprogress_on_progress(
                it,
                FfiConverterDouble.lower(`fraction`),
                status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    

    companion object
}
