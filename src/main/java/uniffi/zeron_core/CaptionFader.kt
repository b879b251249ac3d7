package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Caption fader backed by a native object. Release it with [destroy] or
 * [close]; otherwise the cleaner frees it once the wrapper is unreachable.
 */
public open class CaptionFader: Disposable, AutoCloseable, CaptionFaderInterface {

    /**
     * @suppress
     * Wraps an existing native handle.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Creates an instance with no native object behind it.
     */
    @Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
    constructor(noHandle: NoHandle) {
        // Handle 0 means there is no native object, so uniffiCloneHandle throws and the cleaner
        // has nothing to free.
        this.handle = 0L
        this.cleanable = null
    }

    constructor(`maxChars`: kotlin.UInt) :
        this(UniffiWithHandle, 
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_constructor_captionfader_new(
        FfiConverterUInt.lower(`maxChars`),_status)
}
    )

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the wrapper's own reference. Each in-flight call adds one, and the native
     * object is freed only when the count reaches 0.
     */
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        // Only the first destroy or close drops the initial reference. Repeats do nothing, so that
        // reference is never released twice.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If a call is still in flight, the last call to finish runs clean instead.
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
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE rather than wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a clone from uniffiCloneHandle. If cloning throws, the finally
            // still releases the reference taken above.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_zeron_mobile_fn_clone_captionfader(handle, status)
        }
    }

    
    override fun `frame`(`item`: kotlin.String?, `text`: kotlin.String, `reducedMotion`: kotlin.Boolean): CaptionFrame {
            return FfiConverterTypeCaptionFrame.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_captionfader_frame(
        it,
        FfiConverterOptionalString.lower(`item`),
        FfiConverterString.lower(`text`),
        FfiConverterBoolean.lower(`reducedMotion`),_status)
}
    }
    )
    }
    

    // Frees the native object when the cleaner runs.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Instances created without a handle have nothing to free.
                return
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_zeron_mobile_fn_free_captionfader(handle, status)
            }
        }
    }

    
    companion object
    
}
