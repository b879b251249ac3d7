package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A running voice call, returned by CoreClient.startVoice; close() frees it.
 */
open class VoiceCall: Disposable, AutoCloseable {

    // This constructor can be used to instantiate a fake object. Any attempt to
    // actually use an object constructed this way will fail as there is no
    // connected Rust object.
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Handle 0 marks a fake object: uniffiCloneHandle throws and the clean action frees
        // nothing.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the reference the object itself holds, which destroy() drops. Zero means
     * freed, so no new call may start.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The Cleaner also frees the Rust object if this becomes unreachable without destroy().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Runs [block] with a cloned handle while holding a reference on the call counter, so that
     * the Rust object is not freed while the call is in progress.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            // Retry if another thread moved the counter since the read, so a drop to zero is never
            // overwritten.
            if (callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }

        try {
            // Each call receives a fresh clone of the handle, never the stored one.
            return block(this.uniffiCloneHandle())
        } finally {
            // Balance the increment above; if `destroy()` ran during the call,
            // the cleanup happens here once the last call finishes.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun destroy() {
        // Only the first call to `destroy()` releases the initial reference, so the
        // Rust object is freed at most once even if several threads call it.
        if (wasDestroyed.compareAndSet(false, true)) {
            // There might be a pending call to `callWithHandle()`, so only run the
            // cleanup logic once the call counter is exhausted.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Calling close() more than once has no further effect because destroy() acts only once.
     */
    @Synchronized
    override fun close() = destroy()

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { _status ->
    
    UniffiLib.uniffi_zeron_mobile_fn_clone_voicecall(handle,_status)
}
    }

    fun completeMedia(requestId: kotlin.ULong, failure: VoiceMediaFailure?, sdp: kotlin.String?, microphone: kotlin.UShort, speaker: kotlin.UShort) {
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_voicecall_complete_media(
        it,
        FfiConverterULong.lower(requestId),
        FfiConverterOptionalTypeVoiceMediaFailure.lower(failure),
        FfiConverterOptionalString.lower(sdp),
        FfiConverterUShort.lower(microphone),
        FfiConverterUShort.lower(speaker),_status)
}
    }
    }
    

    fun setMuted(muted: kotlin.Boolean) {
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_voicecall_set_muted(
        it,
        FfiConverterBoolean.lower(muted),_status)
}
    }
    }
    

    fun stop() {
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_voicecall_stop(
        it,_status)
}
    }
    }

    /**
     * Nested, not inner, and holding only the handle, so it keeps no reference to the object
     * that would stop the Cleaner from running.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_zeron_mobile_fn_free_voicecall(handle,status)
            }
        }
    }

    
    companion object {
        
    }
    

    
}
