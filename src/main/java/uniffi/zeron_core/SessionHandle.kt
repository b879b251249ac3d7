/*
 * Wraps a native session object, reached through a Long handle, behind SessionHandleInterface.
 * Each interface method goes through callWithHandle, which pins the object by raising callCounter,
 * hands a freshly cloned handle to the native function, and checks the returned status before the
 * result is lifted into Kotlin types. Blocking methods call the native function directly, while
 * suspend methods start a native future inside callWithHandle and leave uniffiRustCallAsync to
 * poll, complete and free it. callCounter and wasDestroyed together decide when the cleaner frees
 * the handle: destroy or close removes the object's own count, and whichever of destroy or the
 * last in-flight call brings the count to zero triggers the free.
 */
package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Each instance owns one native handle; call destroy or close, or wrap it in use, to release it
 * early instead of waiting for the cleaner.
 */
open class SessionHandle : Disposable, AutoCloseable, SessionHandleInterface
{

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // The UniffiWithHandle argument only selects this overload; the Long is taken as a handle
        // that this object's clean action will free.
        this.handle = handle
        // The clean action captures only the Long, not this, so the registration does not keep the
        // wrapper reachable; if it did, the cleaner could never fire for it.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks a fake object: UniffiCleanAction skips freeing it and uniffiCloneHandle
        // refuses it, and no cleaner is registered.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, and each call in flight adds one. Example: with
    // one call running the count is 2, destroy drops it to 1, and the call's finally block drops
    // it to 0 and frees the handle.
    private val callCounter = AtomicLong(1)

    // Becomes true as soon as destroy runs, even while in-flight calls are still keeping the
    // native handle alive.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // The compare-and-set on wasDestroyed turns repeated destroy or close calls into no-ops, so
    // the initial count of 1 is removed only once. If calls are still running, the counter stays
    // above zero and the last of them performs the clean instead.
    open override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // cleanable is null for NoHandle objects, so nothing is freed for them.
                cleanable?.clean()
            }
        }
    }

    // The lock only serializes close calls on this instance; the atomic checks inside destroy are
    // what limit the release to one.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Runs block while the object is pinned, so the count cannot reach zero and the stored handle
    // cannot be freed during block. The raw result is passed through unchanged; lifting into
    // Kotlin types happens at the call sites, after this returns and the pin is released.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has run and the last call has finished, so the handle has gone to
            // the cleaner; incrementing from here would revive a freed object.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Keeps c + 1 from wrapping to a negative count, which would defeat the zero test.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // A fresh clone is taken for each call instead of passing the stored handle. For
            // suspend methods block only starts the native future, and polling happens later in
            // uniffiRustCallAsync, after this window closes. On a NoHandle object
            // uniffiCloneHandle throws here, and the finally block takes the count from 2 back to
            // 1.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the native handle when the object is cleaned up.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Runs from the cleaner with only the captured handle; a nonzero handle is passed to the
         * native free function and its status is checked like any other call.
         */
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_zeron_mobile_fn_free_sessionhandle(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Asks the native side for another handle to the same session. Fake objects carry handle 0 and
    // are refused with InternalException, which is how any method called on a NoHandle object
    // fails.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_zeron_mobile_fn_clone_sessionhandle(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // Methods
    override fun `subagents`(): List<SubagentRow> =
        FfiConverterSequenceTypeSubagentRow.lift(
    callWithHandle {
    // Pattern shared by the blocking methods: a new status object for each call, the native call
    // with lowered arguments, then a status check before the raw result is returned for lifting.
    // Methods without @Throws check with UniffiNullRustCallStatusErrorHandler, and those marked
    // @Throws(CoreException) use CoreException.ErrorHandler.
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_subagents(it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    
    
    // The result arrives as a buffer future, so the rust_buffer poll, complete and free functions
    // are passed, and the buffer is lifted to QueueEditStart; no CoreException is declared, so the
    // null error handler is used.
    @Suppress("UNCHECKED_CAST")
    override suspend fun `beginQueuedEdit`(`id`: kotlin.String, `instanceId`: kotlin.String): QueueEditStart {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_begin_queued_edit(
                it,
                FfiConverterString.lower(`id`),FfiConverterString.lower(`instanceId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeQueueEditStart.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    
    override fun `chatId`(): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_chat_id(it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    
    
    // Unit methods still run inside callWithHandle so the handle stays pinned for the native call;
    // the trailing Unit is the value of the block.
    override fun `clearQueueError`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_clear_queue_error(it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        Unit
    }
    
    
    // FfiConverterTypeComposerState lifts the raw value only after callWithHandle has released the
    // pin.
    override fun `composer`(): ComposerState =
        FfiConverterTypeComposerState.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_composer(it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    
    
    // Boolean results travel as i8 futures, hence the i8 poll, complete and free functions;
    // failures are mapped by CoreException.ErrorHandler.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deliverQueuedNow`(`id`: kotlin.String): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_deliver_queued_now(
                it,
                FfiConverterString.lower(`id`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_i8(future) },
            { FfiConverterBoolean.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // All three arguments are lowered before the native call, the attachments list through
    // FfiConverterSequenceString, and the returned string is lifted afterwards.
    @Throws(CoreException::class)override fun `enqueue`(`text`: kotlin.String, `attachments`: List<kotlin.String>, `holdForTurnEnd`: kotlin.Boolean): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_enqueue(it, FfiConverterString.lower(`text`), FfiConverterSequenceString.lower(`attachments`), FfiConverterBoolean.lower(`holdForTurnEnd`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // text is nullable and is lowered with FfiConverterOptionalString, so null can be passed to
    // the native side.
    @Suppress("UNCHECKED_CAST")
    override suspend fun `finishQueuedEdit`(`lease`: QueueEditLease, `action`: QueueEditAction, `text`: kotlin.String?): QueueEditFinish {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_finish_queued_edit(
                it,
                FfiConverterTypeQueueEditLease.lower(`lease`),FfiConverterTypeQueueEditAction.lower(`action`),FfiConverterOptionalString.lower(`text`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeQueueEditFinish.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    
    // A failure reported by the native interrupt call is raised through
    // CoreException.ErrorHandler.
    @Throws(CoreException::class)override fun `interrupt`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_interrupt(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    override fun `markSeen`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_mark_seen(it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        Unit
    }
    
    
    // Lifted with FfiConverterOptionalString, so the result can be null.
    override fun `messageText`(`entryId`: kotlin.String): kotlin.String? =
        FfiConverterOptionalString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_message_text(it, FfiConverterString.lower(`entryId`), _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )
    
    
    // to is a UInt, so a negative position cannot be expressed here; moveQueuedBy takes a signed
    // Int delta instead.
    @Throws(CoreException::class)override fun `moveQueued`(`id`: kotlin.String, `to`: kotlin.UInt): kotlin.Boolean =
        FfiConverterBoolean.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_move_queued(it, FfiConverterString.lower(`id`), FfiConverterUInt.lower(`to`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // delta is a signed Int lowered with FfiConverterInt, so a negative value can be passed.
    @Throws(CoreException::class)override fun `moveQueuedBy`(`id`: kotlin.String, `delta`: kotlin.Int): kotlin.Boolean =
        FfiConverterBoolean.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_move_queued_by(it, FfiConverterString.lower(`id`), FfiConverterInt.lower(`delta`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Follows the same i8 future path as deliverQueuedNow, lifting the Boolean from the completed
    // future.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `removeQueued`(`id`: kotlin.String): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_remove_queued(
                it,
                FfiConverterString.lower(`id`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_i8(future) },
            { FfiConverterBoolean.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Lowers the same QueueEditLease type that finishQueuedEdit takes; no CoreException is
    // declared, so the null error handler is used.
    @Suppress("UNCHECKED_CAST")
    override suspend fun `renewQueuedEdit`(`lease`: QueueEditLease): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_renew_queued_edit(
                it,
                FfiConverterTypeQueueEditLease.lower(`lease`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_i8(future) },
            { FfiConverterBoolean.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    
    // answers is lowered as one sequence with FfiConverterSequenceTypeUserInputAnswer, and an
    // empty list is lowered like any other.
    @Throws(CoreException::class)override fun `respondInput`(`requestId`: kotlin.String, `answers`: List<UserInputAnswer>): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_respond_input(it, FfiConverterString.lower(`requestId`), FfiConverterSequenceTypeUserInputAnswer.lower(`answers`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    @Throws(CoreException::class)override fun `retryDelivery`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_retry_delivery(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // SendRequest is lowered and SendOutcome lifted with their converters; the lift runs after the
    // pin is released.
    @Throws(CoreException::class)override fun `send`(`request`: SendRequest): SendOutcome =
        FfiConverterTypeSendOutcome.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_send(it, FfiConverterTypeSendRequest.lower(`request`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `sendQueuedNow`(`id`: kotlin.String): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_send_queued_now(
                it,
                FfiConverterString.lower(`id`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_i8(future) },
            { FfiConverterBoolean.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // attached is lowered to its native form by FfiConverterBoolean.
    override fun `setViewAttached`(`attached`: kotlin.Boolean): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_set_view_attached(it, FfiConverterBoolean.lower(`attached`), _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        Unit
    }
    
    
    override fun `transcriptStatus`(): TranscriptStatus =
        FfiConverterTypeTranscriptStatus.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_sessionhandle_transcript_status(it, _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    result
    }
    )

    // The empty companion object gives the type a place to attach companion extension members.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    companion object
}
