/*
 * Wraps a native transcript view behind a numeric handle and exposes its operations as Kotlin
 * methods. Each method follows the same path: it lowers its arguments through the matching
 * FfiConverter, runs the native function inside callWithHandle and uniffiRustCall, and lifts any
 * return value back into Kotlin. The handle's lifetime rests on callCounter. It starts at 1 for
 * the owning reference, each running call adds one, and destroy removes the owning one. Whichever
 * decrement reaches zero triggers the cleaner, which frees the native object.
 */
package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Standalone transcript over a live core snapshot.
 *
 * Swap it in place with [attach] or [attachSubagent] instead of rebuilding it.
 * [frame] reports the current layout the platform should render.
 *
 * @see [attach] [attachSubagent] [setViewport] [setDebugEntries] [toggle]
 *      [visual] [frame] [shutdown]
 */
public open class TranscriptView: Disposable, AutoCloseable, TranscriptViewInterface
    {
    
    // Takes ownership of an existing handle and registers a UniffiCleanAction for it with
    // UniffiLib.CLEANER, so cleanable can later free that exact handle.
    @Suppress("UNUSED_PARAMETER")
    /**
     * Wraps an existing native handle.
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Placeholder object without a native handle.
     * @suppress
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks an object with no native side; with cleanable null, destroy and
        // callWithHandle never reach a free, and uniffiCloneHandle throws instead.
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // The initial 1 is the reference released by destroy; callWithHandle raises the count for the
    // length of each native call.
    private val callCounter = AtomicLong(1)

    // Holds only the handle value; it returns early for 0 so a NoHandle object never reaches the
    // native free.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_zeron_mobile_fn_free_transcriptview(handle, status)
            }
        }
    }

    /**
     * Marks the object as destroyed; the native handle is freed once no call is in flight.
     */
    override fun destroy() {
        // The compareAndSet lets only the first destroy or close drop the owning count. If a call
        // is running, for example with the count at 2, destroy leaves it at 1 and that call's
        // finally block performs the clean.
        if (this.wasDestroyed.compareAndSet(false, true) && (this.callCounter.decrementAndGet() == 0L)) {
            this.cleanable?.clean()
        }
    }

    /**
     * Same as [destroy].
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // The retry loop raises the counter only while it is neither 0 (already destroyed) nor
    // Long.MAX_VALUE (it would overflow). If another thread changes the value between get and
    // compareAndSet, the loop tries again.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh handle from uniffiCloneHandle rather than the stored
            // field.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    // Asks the native side for a new handle to the same object, and throws InternalException on a
    // NoHandle object.
    public fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_zeron_mobile_fn_clone_transcriptview(handle, status)
        }
    }

    // Creates a new native view from a text system and a layout listener, then hands the resulting
    // handle to the owning constructor.
    public constructor(text: `TextSystem`, listener: `LayoutListener`) :
        this(UniffiWithHandle, 
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_constructor_transcriptview_new(
        FfiConverterTypeTextSystem.lower(text),FfiConverterTypeLayoutListener.lower(listener),_status)
}
    )

    // The Boolean comes straight from the native result, lifted by FfiConverterBoolean.
    override fun `attach`(`client`: CoreClient, `chatId`: kotlin.String): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_attach(it,
        FfiConverterTypeCoreClient.lower(`client`),
        FfiConverterString.lower(`chatId`),
        _status)
}
    })
    }
    
    // Like attach, but it also passes a document id and the frozen flag to the native side.
    override fun `attachSubagent`(`client`: CoreClient, `chatId`: kotlin.String, `docId`: kotlin.String, `frozen`: kotlin.Boolean): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_attach_subagent(it,
        FfiConverterTypeCoreClient.lower(`client`),
        FfiConverterString.lower(`chatId`),
        FfiConverterString.lower(`docId`),
        FfiConverterBoolean.lower(`frozen`),
        _status)
}
    })
    }
    
    // Calls the native close function only; it leaves wasDestroyed and callCounter alone, so the
    // Kotlin object still accepts calls until destroy or close.
    override fun `shutdown`()
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_close(it,
        _status)
}
    }
    
    // The returned LayoutFrame is built by FfiConverterTypeLayoutFrame from the native result of
    // each call.
    override fun `frame`(): LayoutFrame {
        return FfiConverterTypeLayoutFrame.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_frame(it,
        _status)
}
    })
    }
    
    // The whole entry list is lowered in one sequence conversion together with the working flag.
    override fun `setDebugEntries`(`entries`: List<DebugEntry>, `working`: kotlin.Boolean)
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_set_debug_entries(it,
        FfiConverterSequenceTypeDebugEntry.lower(`entries`),
        FfiConverterBoolean.lower(`working`),
        _status)
}
    }
    
    // The size is passed as an unsigned 16-bit percentage alongside the enable flag and the face.
    override fun `setMath`(`enabled`: kotlin.Boolean, `face`: MathFace, `sizePercent`: kotlin.UShort)
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_set_math(it,
        FfiConverterBoolean.lower(`enabled`),
        FfiConverterTypeMathFace.lower(`face`),
        FfiConverterUShort.lower(`sizePercent`),
        _status)
}
    }
    
    override fun `setViewport`(`width`: kotlin.Float, `textScale`: kotlin.Float)
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_set_viewport(it,
        FfiConverterFloat.lower(`width`),
        FfiConverterFloat.lower(`textScale`),
        _status)
}
    }
    
    override fun `setVisualSource`(`client`: CoreClient, `deviceId`: kotlin.String, `pixelScale`: kotlin.Float)
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_set_visual_source(it,
        FfiConverterTypeCoreClient.lower(`client`),
        FfiConverterString.lower(`deviceId`),
        FfiConverterFloat.lower(`pixelScale`),
        _status)
}
    }
    
    // The key is lowered as an unsigned 64-bit value.
    override fun `toggle`(`key`: kotlin.ULong)
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_toggle(it,
        FfiConverterULong.lower(`key`),
        _status)
}
    }
    
    override fun `toggleDetail`(`row`: kotlin.ULong, `detail`: kotlin.ULong, `open`: kotlin.Boolean)
        = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_toggle_detail(it,
        FfiConverterULong.lower(`row`),
        FfiConverterULong.lower(`detail`),
        FfiConverterBoolean.lower(`open`),
        _status)
}
    }
    
    // Returns null whenever the optional converter lifts an empty result for this id.
    override fun `visual`(`id`: kotlin.String): VisualSession? {
        return FfiConverterOptionalTypeVisualSession.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_transcriptview_visual(it,
        FfiConverterString.lower(`id`),
        _status)
}
    })
    }
    
    companion object
    
    }
