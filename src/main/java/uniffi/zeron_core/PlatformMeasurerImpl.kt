package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

// Declaration and definitions of an Object type follow.

public open class PlatformMeasurerImpl: Disposable, AutoCloseable, PlatformMeasurer {

    // The handle to the Rust implementation of this object.
    protected val handle: Long

    // The cleaner for this object, or null if it is managed externally.
    protected val cleanable: UniffiCleaner.Cleanable?

    // Atomic boolean flag, since this bool may be written to from a different thread.
    private val wasDestroyed = AtomicBoolean(false)

    // Number of calls in flight plus one for the object itself; the handle is freed when it reaches zero.
    private val callCounter = AtomicLong(1L)

    public constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, so registering it does not keep this object
        // reachable.
        cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Placeholder constructor: create an object with no underlying Rust
    // allocation.
    public constructor(noHandle: NoHandle) {
        // A handle of 0 makes the clean action do nothing and makes every measure call throw in
        // uniffiCloneHandle.
        this.handle = 0L
        this.cleanable = null
    }

    public val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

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
     * Repeated close calls do nothing, because destroy only acts on its first call.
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
            // Zero means destroy has run with no call in flight, so the handle may already be
            // freed.
            if (c == 0L) {
                throw IllegalStateException("${this::class.java.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE stops c + 1 from wrapping to a negative value. The count
            // could then never return to zero.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.java.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a handle from uniffiCloneHandle, not the stored one. The raised
            // count keeps the stored handle from being freed while it is cloned and used.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This is reached only when destroy ran during this call. The last call to finish
                // then frees the handle.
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
            uniffiRustCall() { status ->
                UniffiLib.uniffi_zeron_mobile_fn_free_platformmeasurer(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_zeron_mobile_fn_clone_platformmeasurer(handle, status)
        }
    }

    override fun `measure`(`face`: FaceRole, `size`: kotlin.Float, `ligatures`: kotlin.Boolean, `text`: kotlin.String): kotlin.Float  {
        return FfiConverterFloat.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_platformmeasurer_measure(it, FfiConverterTypeFaceRole.lower(`face`), FfiConverterFloat.lower(`size`), FfiConverterBoolean.lower(`ligatures`), FfiConverterString.lower(`text`),_status)
}
    }
        )
    }

    override fun `measureRun`(`face`: FaceRole, `size`: kotlin.Float, `ligatures`: kotlin.Boolean, `text`: kotlin.String): List<kotlin.Float> {
        return FfiConverterSequenceFloat.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_platformmeasurer_measure_run(it, FfiConverterTypeFaceRole.lower(`face`), FfiConverterFloat.lower(`size`), FfiConverterBoolean.lower(`ligatures`), FfiConverterString.lower(`text`),_status)
}
    }
        )
    }

    

    companion object

}
