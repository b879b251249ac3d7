/*
 * Wraps a native terminal session in a reference-counted handle so Kotlin code can drive it. Each
 * interface method borrows the handle through callWithHandle, converts its arguments with an
 * FfiConverter `lower`, calls the matching native function inside uniffiRustCall, and converts the
 * result back with `lift`. callCounter holds one reference for the owner plus one for each call in
 * progress. destroy releases the owner's reference, and whichever decrement reaches zero runs the
 * cleanable, which frees the native handle. Objects built with NoHandle carry handle 0 and no
 * cleanable, so freeing is skipped and cloning throws.
 */
package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class TerminalSession: Disposable, AutoCloseable, TerminalSessionInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action receives only the handle value, so the registered action does not refer
        // back to this object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?
    /**
     * @suppress
     */
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks a placeholder. UniffiCleanAction and uniffiCloneHandle both test for
        // 0, and the null cleanable makes every `cleanable?.clean()` a no-op.
        this.handle = 0
        this.cleanable = null
    }

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * @suppress
     */
    val uniffiIsDestroyed: Boolean
        get() =  wasDestroyed.get()


    // Starts at 1 for the owner's reference. Once it reaches 0 it stays there, because
    // callWithHandle refuses to increment from 0.
    private val callCounter: AtomicLong = AtomicLong(1L)

    open override fun destroy() {
        // The compare-and-set lets the owner's reference be dropped at most once, so repeated
        // destroy or close calls cannot decrement twice. For example, destroy during one running
        // call takes the counter from 2 to 1 without cleaning. That call's finally block then
        // takes it from 1 to 0 and runs clean.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // decrement and check for 0
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    open override fun close() {
        // destroy is already idempotent, so @Synchronized only serialises close calls against each
        // other.
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // A reading of 0 means destroy has run and the last call has finished, so the handle
            // may already be freed.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // This check stops the increment below from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Every method call makes a separate native clone call first, and the block receives
            // that cloned value rather than the stored handle.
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
            // Placeholder objects own nothing native, so nothing is freed for them.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_zeron_mobile_fn_free_terminalsession(handle, status)
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long =
        if (handle == 0.toLong()) {
            // A placeholder has no native object to clone, so any method call on it fails here,
            // inside callWithHandle, after the counter was raised. The finally block still lowers
            // it again.
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        } else {
            uniffiRustCall() { status ->
                UniffiLib.uniffi_zeron_mobile_fn_clone_terminalsession(handle, status)
            }
        }

    // The returned native value is turned into a TerminalFrame by FfiConverterTypeTerminalFrame.
    // The same lift pattern is used by info, phase, revision, selection, text and title.
    override fun `frame`(): TerminalFrame = 
    FfiConverterTypeTerminalFrame.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_frame(
        it, _status)
}
    }
    )
    

    override fun `clearSelection`(): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_clear_selection(
        it, _status)
}
    }
    

    // Takes the row before the column. The Boolean comes back as a native value and is converted
    // by FfiConverterBoolean.
    override fun `click`(`row`: kotlin.UShort, `col`: kotlin.UShort): kotlin.Boolean =
    FfiConverterBoolean.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_click(
        it, FfiConverterUShort.lower(`row`),FfiConverterUShort.lower(`col`),_status)
}
    }
    )
    

    // Calls the native close function for the session, but it does not call destroy. This
    // wrapper's counter and handle stay live, and the object must still be destroyed or closed
    // separately.
    override fun `end`(): Unit =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_close(
        it, _status)
}
    }
    

    // Goes through the same counter guard as every method, so it throws once the wrapper is
    // destroyed.
    override fun `detach`(): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_detach(
        it, _status)
}
    }
    

    // Uses the same row-then-column order as click and select.
    override fun `extendSelection`(`row`: kotlin.UShort, `col`: kotlin.UShort): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_extend_selection(
        it, FfiConverterUShort.lower(`row`),FfiConverterUShort.lower(`col`),_status)
}
    }
    

    override fun `info`(): TerminalRef = 
    FfiConverterTypeTerminalRef.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_info(
        it, _status)
}
    }
    )
    

    override fun `isDirect`(): kotlin.Boolean = 
    FfiConverterBoolean.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_is_direct(
        it, _status)
}
    }
    )
    

    override fun `paste`(`text`: kotlin.String): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_paste(
        it, FfiConverterString.lower(`text`),_status)
}
    }
    

    override fun `phase`(): TerminalPhase = 
    FfiConverterTypeTerminalPhase.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_phase(
        it, _status)
}
    }
    )
    

    override fun `press`(`key`: TerminalKey, `modifiers`: KeyModifiers): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_press(
        it, FfiConverterTypeTerminalKey.lower(`key`),FfiConverterTypeKeyModifiers.lower(`modifiers`),_status)
}
    }
    

    // Takes the column count first and the row count second, which is the reverse of the
    // row-then-column order used by click, select and wheel.
    override fun `resize`(`cols`: kotlin.UShort, `rows`: kotlin.UShort): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_resize(
        it, FfiConverterUShort.lower(`cols`),FfiConverterUShort.lower(`rows`),_status)
}
    }
    

    // The native counter value is returned as an unsigned ULong.
    override fun `revision`(): kotlin.ULong = 
    FfiConverterULong.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_revision(
        it, _status)
}
    }
    )
    

    // The Float `back` is passed through unchanged, and its range is not checked on the Kotlin
    // side.
    override fun `scrollToPosition`(`back`: kotlin.Float): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_scroll_to_position(
        it, FfiConverterFloat.lower(`back`),_status)
}
    }
    

    // The `word` flag is lowered as a Boolean next to the position.
    override fun `select`(`row`: kotlin.UShort, `col`: kotlin.UShort, `word`: kotlin.Boolean): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_select(
        it, FfiConverterUShort.lower(`row`),FfiConverterUShort.lower(`col`),FfiConverterBoolean.lower(`word`),_status)
}
    }
    

    // The optional converter yields null when the native side reports no selection.
    override fun `selection`(): TerminalSelection? = 
    FfiConverterOptionalTypeTerminalSelection.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_selection(
        it, _status)
}
    }
    )
    

    // Like setFocused, this passes a single Boolean and returns nothing.
    override fun `setDark`(`dark`: kotlin.Boolean): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_set_dark(
        it, FfiConverterBoolean.lower(`dark`),_status)
}
    }
    

    override fun `setFocused`(`focused`: kotlin.Boolean): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_set_focused(
        it, FfiConverterBoolean.lower(`focused`),_status)
}
    }
    

    /**
     * Plain text of the screen; `all` selects the whole buffer.
     */
    override fun `text`(`all`: kotlin.Boolean): kotlin.String = 
    FfiConverterString.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_text(
        it, FfiConverterBoolean.lower(`all`),_status)
}
    }
    )
    

    // The title is optional and comes back as null when the native side has none.
    override fun `title`(): kotlin.String? = 
    FfiConverterOptionalString.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_title(
        it, _status)
}
    }
    )
    

    // The text and its modifiers are lowered separately in a single native call.
    override fun `typeText`(`text`: kotlin.String, `modifiers`: KeyModifiers): Unit = 
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_type_text(
        it, FfiConverterString.lower(`text`),FfiConverterTypeKeyModifiers.lower(`modifiers`),_status)
}
    }
    

    // Takes a Float row amount followed by the pointer's row and column. The Boolean result is
    // lifted in the same way as click's.
    override fun `wheel`(`rows`: kotlin.Float, `row`: kotlin.UShort, `col`: kotlin.UShort): kotlin.Boolean =
    FfiConverterBoolean.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_method_terminalsession_wheel(
        it, FfiConverterFloat.lower(`rows`),FfiConverterUShort.lower(`row`),FfiConverterUShort.lower(`col`),_status)
}
    }
    )
    
    
    // The companion object is empty, but its presence allows extension members to be declared on
    // TerminalSession.Companion.
    companion object
    
}
