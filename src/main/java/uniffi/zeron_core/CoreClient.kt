/*
 * Wraps a native core client in a Kotlin object. The public constructor lowers a CoreConfig,
 * Credentials and ClientListener into a native constructor call. Every method then borrows the
 * handle through callWithHandle, passes a fresh clone to one native function, and lifts the result
 * through the matching FfiConverter. Synchronous methods check a UniffiRustCallStatus against
 * CoreException.ErrorHandler. Suspend methods hand the native future to uniffiRustCallAsync along
 * with poll, complete and free functions chosen by result kind: rust_buffer, u64 or void. A shared
 * callCounter keeps the handle alive while calls are in flight, and whichever decrement reaches
 * zero frees the native object.
 */
package uniffi.zeron_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Holds no state besides the handle, the cleanable and the two atomics, so every getter crosses to
 * native code and decodes a new value on each call. The public constructor above evaluates
 * uniffiRustCallWithError before delegating to the handle constructor. A failed start therefore
 * throws CoreException before any field is set, and no cleanable is registered for it.
 */
open class CoreClient : Disposable, AutoCloseable, CoreClientInterface
{

    /**
     * Starts the core for one signed-in (or demo) user; listener receives its events.
     */
    @Throws(CoreException::class)
    constructor(`config`: CoreConfig, `credentials`: Credentials, `listener`: ClientListener) :
        this(UniffiWithHandle,
    uniffiRustCallWithError(CoreException.ErrorHandler) { _status ->
    UniffiLib.uniffi_zeron_mobile_fn_constructor_coreclient_new(
        FfiConverterTypeCoreConfig.lower(`config`), FfiConverterTypeCredentials.lower(`credentials`), FfiConverterTypeClientListener.lower(`listener`), _status)
    }
    )

    // The UniffiWithHandle argument only selects this overload. Whatever handle is given here
    // becomes owned by the new object, which registers cleanup for it. The public constructor
    // reaches this overload with the handle the native constructor returned.
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // Assigned once and never changed. Methods never pass it straight to native code; they
        // clone it first. Only the clean action frees it.
        this.handle = handle
        // The clean action captures only the handle value, so the registration does not hold a
        // reference to this instance. The returned cleanable is what destroy and callWithHandle
        // invoke when the count reaches zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks the object as fake. UniffiCleanAction skips the free for it, and
        // uniffiCloneHandle throws InternalException, so every method call on such an object
        // fails.
        this.handle = 0
        // With no cleanable, destroy and the final decrement in callWithHandle do nothing native,
        // because both use a safe call on cleanable.
        this.cleanable = null
    }

    // This is the raw native handle, and it is 0 for NoHandle objects. It is protected so
    // subclasses can read it, but calls should go through callWithHandle so the counter guards its
    // lifetime.
    protected val handle: Long
    // Null only for NoHandle objects. clean() on it is reached only from a decrement that brings
    // callCounter to zero.
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Counts the owner plus every call in flight. It starts at 1 for the owner, each
    // callWithHandle adds one for its duration, and destroy removes the owner's 1. Example: two
    // calls running make it 3, destroy drops it to 2, and the calls finish at 1 and then 0. The
    // call that finishes last runs the cleanup.
    private val callCounter = AtomicLong(1)

    // Becomes true as soon as destroy has run once, even while calls in flight keep the native
    // object alive. It does not say whether the native free has happened yet.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // Open so subclasses can extend teardown. An override that does not call this one leaves the
    // owner's count of 1 in place, so the count never reaches zero through destroy.
    open override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Runs here only if no call is in flight. Otherwise the finally block of whichever
                // in-flight call brings the count to zero performs the cleanup.
                cleanable?.clean()
            }
        }
    }

    // Synchronized on this instance, but destroy does not depend on that. Its compare-and-set
    // alone turns a second close or destroy into a no-op.
    @Synchronized
    override fun close() {
        // close and destroy share one path, so a use block and an explicit destroy release the
        // owner's count the same way.
        this.destroy()
    }

    // Inline, so each method's block is expanded in place and its value passes straight through.
    // The block receives a cloned handle, never the stored one.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The read and the compare-and-set use the same snapshot c. If another thread changes
            // the count between them, the loop rereads instead of losing an update.
            val c = this.callCounter.get()
            // Zero means the owner has released and no call is in flight, so the native object is
            // already freed or being freed. The call is refused before the handle is touched.
            if (c == 0L) {
                // Thrown before any increment, so the counter stays at zero and cleanup cannot run
                // a second time. This is an IllegalStateException, not a CoreException, so callers
                // catching only CoreException will not see it.
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE, c + 1 would wrap to a negative count and break the zero test that
            // decides when to free, so the call is refused instead.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone is made inside the try. If uniffiCloneHandle throws, for example
            // InternalException on a NoHandle object, the finally block still undoes the
            // increment. Any exception from the block propagates after that decrement.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was in flight, this decrement is the one that
                // reaches zero. The native object is then freed here, after the block has already
                // returned its value.
                cleanable?.clean()
            }
        }
    }

    // Frees the native handle when the object is cleaned up.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Invoked through the cleanable, so it sees only the captured handle value and no instance
         * fields.
         */
        override fun run() {
            // Also covers a 0 passed to the handle constructor, since that path registers a clean
            // action for whatever value it is given.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // The free call gets its own status. Its failures go to
            // UniffiNullRustCallStatusErrorHandler rather than CoreException.ErrorHandler.
            val status = UniffiRustCallStatus()
            // Apart from the clone call, this is the only place in the class that passes the
            // stored handle itself, rather than a clone, to a native function.
            UniffiLib.uniffi_zeron_mobile_fn_free_coreclient(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Public, but it does not touch callCounter. Only when it is called inside callWithHandle is
    // the source handle protected against a concurrent free.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            // Checked before any native call, so a fake object fails with InternalException
            // instead of passing 0 across to native code.
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        // Asks native code for a new handle to the same object. Each method call receives one
        // fresh clone from here.
        val clonedHandle = UniffiLib.uniffi_zeron_mobile_fn_clone_coreclient(handle, status)
        // A failed clone throws at this point, still inside callWithHandle's try, so the counter
        // is rebalanced.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // Methods
    @Throws(CoreException::class)override fun `archiveSession`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    // Each synchronous method creates its own status object. The native function fills it, and the
    // check that follows raises CoreException before any result is used.
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_archive_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        // callWithHandle returns whatever its block yields, so the trailing Unit makes the block
        // match the declared Unit return.
        Unit
    }
    
    
    // The list is lifted by FfiConverterSequenceTypeSessionRow outside callWithHandle. Decoding
    // therefore happens after the counter has already been released.
    @Throws(CoreException::class)override fun `archivedSessions`(): List<SessionRow> =
        FfiConverterSequenceTypeSessionRow.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_archived_sessions(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    // The raw result is returned only after the status check passed, so the lift never decodes the
    // value of a failed call.
    result
    }
    )
    
    
    // Lowers chatId, then sectionId, in the native parameter order. Both are Strings, so swapping
    // them would still compile but would send the ids in the wrong slots.
    @Throws(CoreException::class)override fun `assignSection`(`chatId`: kotlin.String, `sectionId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_assign_section(it, FfiConverterString.lower(`chatId`), FfiConverterString.lower(`sectionId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Synchronous, unlike openTerminal: the TerminalSession comes back directly from the native
    // call. cols and rows are UShort, so each must lie between 0 and 65535, and an Int must be
    // converted by the caller.
    @Throws(CoreException::class)override fun `attachTerminal`(`terminal`: TerminalRef, `cols`: kotlin.UShort, `rows`: kotlin.UShort, `listener`: TerminalListener): TerminalSession =
        FfiConverterTypeTerminalSession.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    // The terminal reference, both sizes and the listener are lowered before the call. A failure
    // in any converter throws inside callWithHandle, whose finally block still rebalances the
    // counter.
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_attach_terminal(it, FfiConverterTypeTerminalRef.lower(`terminal`), FfiConverterUShort.lower(`cols`), FfiConverterUShort.lower(`rows`), FfiConverterTypeTerminalListener.lower(`listener`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Suspend methods take a different path. callWithHandle covers only the native call that
    // creates a future. uniffiRustCallAsync then polls the future with the given callbacks,
    // completes it, frees it and lifts a String from the rust_buffer.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `billingCheckout`(`kind`: kotlin.String, `plan`: kotlin.String?, `packs`: kotlin.UInt?): kotlin.String {
        // A CoreException reported when the future completes is raised through
        // CoreException.ErrorHandler, the last argument.
        return uniffiRustCallAsync(
            callWithHandle {
            // No status argument is passed, because errors arrive when the future completes. plan
            // and packs are optional converters, so either may be null.
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_billing_checkout(
                it,
                FfiConverterString.lower(`kind`),FfiConverterOptionalString.lower(`plan`),FfiConverterOptionalUInt.lower(`packs`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes nothing but the handle and returns a String through the same rust_buffer functions as
    // billingCheckout.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `billingPortal`(): kotlin.String {
        // The counter is released as soon as the future exists. The await inside
        // uniffiRustCallAsync runs after callWithHandle has returned.
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_billing_portal(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Same async shape, but lifts a BillingInfo record. The poll, complete and free functions
    // match the result kind, which is rust_buffer for every record, list or string here.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `billingStatus`(): BillingInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_billing_status(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeBillingInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Uses the same SessionRow list converter as archivedSessions and projectlessSessions. The
    // return type is non-null, so an empty result is an empty list.
    @Throws(CoreException::class)override fun `childSessions`(`parentId`: kotlin.String): List<SessionRow> =
        FfiConverterSequenceTypeSessionRow.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_child_sessions(it, FfiConverterString.lower(`parentId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Synchronous with a Unit result, so a failure is visible to the caller only as a
    // CoreException.
    @Throws(CoreException::class)override fun `closeSession`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_close_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Returns a CloudInfo, the same record type that cloudStatus returns.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `cloudEnable`(): CloudInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_cloud_enable(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeCloudInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // harness is optional and lowered with FfiConverterOptionalString, so null reaches native code
    // as absent rather than as an empty string. listModels takes a required harness plus a
    // deviceId instead.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `cloudModels`(`harness`: kotlin.String?): List<ModelInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_cloud_models(
                it,
                FfiConverterOptionalString.lower(`harness`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeModelInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // chatId and the Boolean wake are lowered in that order. Both values of wake go to the same
    // native function, which returns a CloudSessionInfo.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `cloudSessionAction`(`chatId`: kotlin.String, `wake`: kotlin.Boolean): CloudSessionInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_cloud_session_action(
                it,
                FfiConverterString.lower(`chatId`),FfiConverterBoolean.lower(`wake`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeCloudSessionInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Returns a list of the same CloudSessionInfo record that cloudSessionAction returns singly.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `cloudSessions`(): List<CloudSessionInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_cloud_sessions(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeCloudSessionInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes no arguments and lifts a CloudInfo, matching cloudEnable's result type.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `cloudStatus`(): CloudInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_cloud_status(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeCloudInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // The Connectivity lifted here has the same type as ClientEvent.ConnectivityChanged carries. A
    // value read on demand and one delivered to the listener can therefore be compared directly.
    @Throws(CoreException::class)override fun `connectivity`(): Connectivity =
        FfiConverterTypeConnectivity.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_connectivity(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // repo is the only input. The String result is lifted from the buffer and not stored anywhere
    // on this side.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `createCloudProject`(`repo`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_cloud_project(
                it,
                FfiConverterString.lower(`repo`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Lowers spaceId, config, branch and title in that order. config goes through
    // FfiConverterTypeChatConfig, the converter that sessionConfig uses to lift.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `createCloudSession`(`spaceId`: kotlin.String, `config`: ChatConfig, `branch`: kotlin.String, `title`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_cloud_session(
                it,
                FfiConverterString.lower(`spaceId`),FfiConverterTypeChatConfig.lower(`config`),FfiConverterString.lower(`branch`),FfiConverterString.lower(`title`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // gitDetected is whatever Boolean the caller supplies, lowered as is. Nothing on this side
    // checks path or the flag.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `createProject`(`deviceId`: kotlin.String, `path`: kotlin.String, `gitDetected`: kotlin.Boolean): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_project(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`path`),FfiConverterBoolean.lower(`gitDetected`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Synchronous, unlike createProject and createCloudProject. It returns the String lifted from
    // the native result.
    @Throws(CoreException::class)override fun `createSection`(`name`: kotlin.String): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_section(it, FfiConverterString.lower(`name`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Takes a whole NewSession record, lowered in one converter call, rather than separate fields.
    @Throws(CoreException::class)override fun `createSession`(`newSession`: NewSession): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_session(it, FfiConverterTypeNewSession.lower(`newSession`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Synchronous, whereas forkSideChat, which takes a sourceId, is a suspend call. Both return a
    // String.
    @Throws(CoreException::class)override fun `createSideChat`(`parentId`: kotlin.String): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_side_chat(it, FfiConverterString.lower(`parentId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Four required Strings, deviceId, spaceId, repoPath and base, must be passed in this order.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `createWorktree`(`deviceId`: kotlin.String, `spaceId`: kotlin.String, `repoPath`: kotlin.String, `base`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_create_worktree(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`repoPath`),FfiConverterString.lower(`base`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Unit result; the status check is the only signal of success or failure.
    @Throws(CoreException::class)override fun `deleteProject`(`spaceId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_delete_project(it, FfiConverterString.lower(`spaceId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Takes only sectionId and lowers it with FfiConverterString.
    @Throws(CoreException::class)override fun `deleteSection`(`sectionId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_delete_section(it, FfiConverterString.lower(`sectionId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Synchronous like archiveSession and closeSession, with the same single chatId argument.
    @Throws(CoreException::class)override fun `deleteSession`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_delete_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Returns the whole DeviceAccountInfo list rather than one account. deviceAgentAccounts,
    // deviceForgetAccount and deviceLoginComplete return the same list type.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deviceActivateAccount`(`deviceId`: kotlin.String, `harness`: kotlin.String, `accountId`: kotlin.String): List<DeviceAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_activate_account(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`harness`),FfiConverterString.lower(`accountId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeDeviceAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Needs only deviceId. The list is lifted by the same sequence converter as the other device
    // account methods.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deviceAgentAccounts`(`deviceId`: kotlin.String): List<DeviceAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_agent_accounts(
                it,
                FfiConverterString.lower(`deviceId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeDeviceAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // harness and accountId follow deviceId in the same order as in deviceActivateAccount.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deviceForgetAccount`(`deviceId`: kotlin.String, `harness`: kotlin.String, `accountId`: kotlin.String): List<DeviceAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_forget_account(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`harness`),FfiConverterString.lower(`accountId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeDeviceAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // A synchronous getter; each call crosses to native code and lifts a new String.
    @Throws(CoreException::class)override fun `deviceId`(): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_id(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Synchronous, though the other device login steps are suspend calls. It takes the same
    // deviceId and loginId that deviceLoginPoll and deviceLoginComplete take.
    @Throws(CoreException::class)override fun `deviceLoginCancel`(`deviceId`: kotlin.String, `loginId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_login_cancel(it, FfiConverterString.lower(`deviceId`), FfiConverterString.lower(`loginId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // code is lowered as the third String, after deviceId and loginId.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deviceLoginComplete`(`deviceId`: kotlin.String, `loginId`: kotlin.String, `code`: kotlin.String): List<DeviceAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_login_complete(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`loginId`),FfiConverterString.lower(`code`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeDeviceAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // doneUrl is passed on each poll, as it is to deviceLoginStart. The result is lifted as a
    // DeviceLoginPollInfo record.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deviceLoginPoll`(`deviceId`: kotlin.String, `loginId`: kotlin.String, `doneUrl`: kotlin.String): DeviceLoginPollInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_login_poll(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`loginId`),FfiConverterString.lower(`doneUrl`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeDeviceLoginPollInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Returns a DeviceLoginInfo. harness and provider are both required here, unlike
    // providerLoginStart, which takes provider and doneUrl only.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `deviceLoginStart`(`deviceId`: kotlin.String, `harness`: kotlin.String, `provider`: kotlin.String, `doneUrl`: kotlin.String): DeviceLoginInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_device_login_start(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`harness`),FfiConverterString.lower(`provider`),FfiConverterString.lower(`doneUrl`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeDeviceLoginInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // devices and executionDevices both return DeviceView lists through the same converter. They
    // differ only in the native function called.
    @Throws(CoreException::class)override fun `devices`(): List<DeviceView> =
        FfiConverterSequenceTypeDeviceView.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_devices(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Same converter and status handling as devices, pointed at a different native function.
    @Throws(CoreException::class)override fun `executionDevices`(): List<DeviceView> =
        FfiConverterSequenceTypeDeviceView.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_execution_devices(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // sourceId is the only argument, and a String result is lifted from the buffer.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `forkSideChat`(`sourceId`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_fork_side_chat(
                it,
                FfiConverterString.lower(`sourceId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Lifts one FrontPage record after the status check.
    @Throws(CoreException::class)override fun `frontPage`(): FrontPage =
        FfiConverterTypeFrontPage.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_front_page(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // query may be null and is lowered as an optional String.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `githubRepos`(`query`: kotlin.String?): List<GithubRepoInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_github_repos(
                it,
                FfiConverterOptionalString.lower(`query`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeGithubRepoInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // The result is a plain String list, lifted by FfiConverterSequenceString.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `githubBranches`(`repo`: kotlin.String): List<kotlin.String> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_github_branches(
                it,
                FfiConverterString.lower(`repo`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // The return type is nullable, because FfiConverterOptionalTypeGithubConnectInfo may lift
    // null. A null result is a normal outcome, while errors still arrive as CoreException.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `githubConnectPoll`(`flowId`: kotlin.String): GithubConnectInfo? {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_github_connect_poll(
                it,
                FfiConverterString.lower(`flowId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeGithubConnectInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes no arguments. The flowId given later to githubConnectPoll is a plain String that the
    // caller supplies.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `githubConnectStart`(): GithubDeviceFlowInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_github_connect_start(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeGithubDeviceFlowInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Lifted through FfiConverterBoolean from the native result.
    @Throws(CoreException::class)override fun `isDemo`(): kotlin.Boolean =
        FfiConverterBoolean.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_is_demo(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // path is optional, so a null path is a valid call. The result is a single FolderListing
    // record.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `listFolders`(`deviceId`: kotlin.String, `path`: kotlin.String?): FolderListing {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_list_folders(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterOptionalString.lower(`path`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeFolderListing.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Returns the same HarnessInfo list type that setHarnessEnabled returns.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `listHarnesses`(`deviceId`: kotlin.String): List<HarnessInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_list_harnesses(
                it,
                FfiConverterString.lower(`deviceId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeHarnessInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Both deviceId and harness are required Strings, unlike cloudModels, where harness is
    // optional.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `listModels`(`deviceId`: kotlin.String, `harness`: kotlin.String): List<ModelInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_list_models(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`harness`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeModelInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Returns RepoRef values, the same type that switchSessionRef accepts as its reference
    // argument.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `listRefs`(`deviceId`: kotlin.String, `repoPath`: kotlin.String): List<RepoRef> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_list_refs(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`repoPath`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeRepoRef.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes a chatId and returns Unit.
    @Throws(CoreException::class)override fun `markSeen`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_mark_seen(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // after and before are both optional and may each be null. pinSessionAt, by contrast, requires
    // both as Strings.
    @Throws(CoreException::class)override fun `movePin`(`chatId`: kotlin.String, `after`: kotlin.String?, `before`: kotlin.String?): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_move_pin(it, FfiConverterString.lower(`chatId`), FfiConverterOptionalString.lower(`after`), FfiConverterOptionalString.lower(`before`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Takes no arguments beyond the handle and returns Unit.
    @Throws(CoreException::class)override fun `networkPathChanged`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_network_path_changed(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // onBackground and onForeground each take no arguments. Both pass through callWithHandle, so
    // calling either after the count reaches zero throws IllegalStateException.
    @Throws(CoreException::class)override fun `onBackground`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_on_background(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Mirrors onBackground, calling the foreground native function.
    @Throws(CoreException::class)override fun `onForeground`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_on_foreground(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Returns a non-null SessionHandle, unlike session, which returns SessionHandle? for the same
    // chatId argument.
    @Throws(CoreException::class)override fun `openSession`(`chatId`: kotlin.String): SessionHandle =
        FfiConverterTypeSessionHandle.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_open_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // The only method here that uses the u64 future functions; FfiConverterTypeTerminalSession
    // lifts the completed value into an object. attachTerminal, by contrast, gets its session
    // synchronously.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `openTerminal`(`chatId`: kotlin.String, `cols`: kotlin.UShort, `rows`: kotlin.UShort, `listener`: TerminalListener): TerminalSession {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_open_terminal(
                it,
                FfiConverterString.lower(`chatId`),FfiConverterUShort.lower(`cols`),FfiConverterUShort.lower(`rows`),FfiConverterTypeTerminalListener.lower(`listener`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_u64(future) },
            { FfiConverterTypeTerminalSession.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // orgId and userId are synchronous String getters with no arguments.
    @Throws(CoreException::class)override fun `orgId`(): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_org_id(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Takes only chatId. movePin and pinSessionAt add neighbour arguments.
    @Throws(CoreException::class)override fun `pinSession`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_pin_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // after and before are required Strings here, so callers cannot pass null as they can to
    // movePin.
    @Throws(CoreException::class)override fun `pinSessionAt`(`chatId`: kotlin.String, `after`: kotlin.String, `before`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_pin_session_at(it, FfiConverterString.lower(`chatId`), FfiConverterString.lower(`after`), FfiConverterString.lower(`before`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Four required Strings are lowered in order: chatId, sectionId, after and before.
    @Throws(CoreException::class)override fun `placeSession`(`chatId`: kotlin.String, `sectionId`: kotlin.String, `after`: kotlin.String, `before`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_place_session(it, FfiConverterString.lower(`chatId`), FfiConverterString.lower(`sectionId`), FfiConverterString.lower(`after`), FfiConverterString.lower(`before`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // No arguments and a Unit result, checked like any other synchronous call.
    @Throws(CoreException::class)override fun `preloadSessions`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_preload_sessions(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Lifts one ProjectView for a spaceId. projects returns the list form through
    // FfiConverterSequenceTypeProjectView.
    @Throws(CoreException::class)override fun `project`(`spaceId`: kotlin.String): ProjectView =
        FfiConverterTypeProjectView.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_project(it, FfiConverterString.lower(`spaceId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Takes no arguments and returns a SessionRow list.
    @Throws(CoreException::class)override fun `projectlessSessions`(): List<SessionRow> =
        FfiConverterSequenceTypeSessionRow.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_projectless_sessions(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Lists every ProjectView the native side returns, with no filter argument.
    @Throws(CoreException::class)override fun `projects`(): List<ProjectView> =
        FfiConverterSequenceTypeProjectView.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_projects(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Synchronous and takes only loginId, unlike the suspend providerLoginFinish.
    @Throws(CoreException::class)override fun `providerLoginCancel`(`loginId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_provider_login_cancel(it, FfiConverterString.lower(`loginId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // A Unit result uses the void future functions and a lift lambda that just yields Unit.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `providerLoginFinish`(`loginId`: kotlin.String): Unit {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_provider_login_finish(
                it,
                FfiConverterString.lower(`loginId`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_void(future) },
            { Unit },
            CoreException.ErrorHandler,
        )
    }
    
    
    // provider and doneUrl are lowered, and a ProviderLoginInfo is lifted from the buffer.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `providerLoginStart`(`provider`: kotlin.String, `doneUrl`: kotlin.String): ProviderLoginInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_provider_login_start(
                it,
                FfiConverterString.lower(`provider`),FfiConverterString.lower(`doneUrl`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeProviderLoginInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Lifts a single PullRequestGroups record.
    @Throws(CoreException::class)override fun `pullRequests`(): PullRequestGroups =
        FfiConverterTypePullRequestGroups.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_pull_requests(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // The whole attachment arrives as one ByteArray lifted from the buffer, so it is held in
    // memory all at once.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `readAttachment`(`deviceId`: kotlin.String, `path`: kotlin.String): kotlin.ByteArray {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_read_attachment(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`path`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterByteArray.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // token, environment and a PushPrefs record are lowered in that order. unregisterPushTarget
    // takes no arguments.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `registerPushTarget`(`token`: kotlin.String, `environment`: kotlin.String, `prefs`: PushPrefs): Unit {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_register_push_target(
                it,
                FfiConverterString.lower(`token`),FfiConverterString.lower(`environment`),FfiConverterTypePushPrefs.lower(`prefs`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_void(future) },
            { Unit },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes spaceId and the new name, in that order.
    @Throws(CoreException::class)override fun `renameProject`(`spaceId`: kotlin.String, `name`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_rename_project(it, FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`name`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Takes sectionId then name; both are Strings, so their order matters.
    @Throws(CoreException::class)override fun `renameSection`(`sectionId`: kotlin.String, `name`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_rename_section(it, FfiConverterString.lower(`sectionId`), FfiConverterString.lower(`name`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Takes chatId then title, in that order.
    @Throws(CoreException::class)override fun `renameSession`(`chatId`: kotlin.String, `title`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_rename_session(it, FfiConverterString.lower(`chatId`), FfiConverterString.lower(`title`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // limit is a UInt, so it ranges from 0 to 4294967295 and cannot be negative. Hits come back as
    // a SearchHit list.
    @Throws(CoreException::class)override fun `search`(`query`: kotlin.String, `limit`: kotlin.UInt): List<SearchHit> =
        FfiConverterSequenceTypeSearchHit.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_search(it, FfiConverterString.lower(`query`), FfiConverterUInt.lower(`limit`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // chatId is the only optional argument and sits second. deviceId, spaceId and query are
    // required.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `searchFiles`(`deviceId`: kotlin.String, `chatId`: kotlin.String?, `spaceId`: kotlin.String, `query`: kotlin.String): List<FileMatch> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_search_files(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterOptionalString.lower(`chatId`),FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`query`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeFileMatch.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // FfiConverterOptionalTypeSessionHandle may lift null, so callers must handle a null result.
    // openSession returns a non-null handle instead.
    @Throws(CoreException::class)override fun `session`(`chatId`: kotlin.String): SessionHandle? =
        FfiConverterOptionalTypeSessionHandle.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Reads the ChatConfig that setSessionConfig writes, using the same converter type.
    @Throws(CoreException::class)override fun `sessionConfig`(`chatId`: kotlin.String): ChatConfig =
        FfiConverterTypeChatConfig.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_session_config(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Lifts one SessionRow for a chatId, the same row type the list methods return.
    @Throws(CoreException::class)override fun `sessionRow`(`chatId`: kotlin.String): SessionRow =
        FfiConverterTypeSessionRow.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_session_row(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Returns the full HarnessInfo list after the change, not just the one harness.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `setHarnessEnabled`(`deviceId`: kotlin.String, `harness`: kotlin.String, `enabled`: kotlin.Boolean): List<HarnessInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_set_harness_enabled(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`harness`),FfiConverterBoolean.lower(`enabled`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeHarnessInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // online is lowered through FfiConverterBoolean and the call returns Unit.
    @Throws(CoreException::class)override fun `setNetworkOnline`(`online`: kotlin.Boolean): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_set_network_online(it, FfiConverterBoolean.lower(`online`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Takes sectionId and a Boolean, in that order.
    @Throws(CoreException::class)override fun `setSectionCollapsed`(`sectionId`: kotlin.String, `collapsed`: kotlin.Boolean): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_set_section_collapsed(it, FfiConverterString.lower(`sectionId`), FfiConverterBoolean.lower(`collapsed`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // config is lowered with FfiConverterTypeChatConfig, the converter sessionConfig lifts with.
    @Throws(CoreException::class)override fun `setSessionConfig`(`chatId`: kotlin.String, `config`: ChatConfig): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_set_session_config(it, FfiConverterString.lower(`chatId`), FfiConverterTypeChatConfig.lower(`config`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Passes through callWithHandle like any other method and does not call destroy. The owner's
    // count stays held until destroy or close runs.
    @Throws(CoreException::class)override fun `shutdown`(): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_shutdown(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Synchronous and takes two listener objects, media and listener, each lowered by its own
    // converter. voice is optional, and a VoiceCall is lifted from the native result.
    @Throws(CoreException::class)override fun `startVoice`(`hostDeviceId`: kotlin.String, `voice`: kotlin.String?, `media`: VoiceMediaListener, `listener`: VoiceSessionListener): VoiceCall =
        FfiConverterTypeVoiceCall.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_start_voice(it, FfiConverterString.lower(`hostDeviceId`), FfiConverterOptionalString.lower(`voice`), FfiConverterTypeVoiceMediaListener.lower(`media`), FfiConverterTypeVoiceSessionListener.lower(`listener`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Unit result through the void future functions. deviceId, repoPath and refName are all
    // required.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `switchRef`(`deviceId`: kotlin.String, `repoPath`: kotlin.String, `refName`: kotlin.String): Unit {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_switch_ref(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`repoPath`),FfiConverterString.lower(`refName`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_void(future) },
            { Unit },
            CoreException.ErrorHandler,
        )
    }
    
    
    // reference is a whole RepoRef record, such as one returned by listRefs, lowered with
    // FfiConverterTypeRepoRef.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `switchSessionRef`(`chatId`: kotlin.String, `reference`: RepoRef): Unit {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_switch_session_ref(
                it,
                FfiConverterString.lower(`chatId`),FfiConverterTypeRepoRef.lower(`reference`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_void(future) },
            { Unit },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Same shape as archiveSession: one chatId and a Unit result.
    @Throws(CoreException::class)override fun `unarchiveSession`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_unarchive_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // Takes a chatId only, like pinSession.
    @Throws(CoreException::class)override fun `unpinSession`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_unpin_session(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // No arguments; the void future functions carry the Unit result.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `unregisterPushTarget`(): Unit {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_unregister_push_target(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_void(future) },
            { Unit },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes AuthTokens, the same type that ClientEvent.AuthRefreshed carries, lowered with
    // FfiConverterTypeAuthTokens.
    @Throws(CoreException::class)override fun `updateTokens`(`tokens`: AuthTokens): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_update_tokens(it, FfiConverterTypeAuthTokens.lower(`tokens`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // data is lowered as one whole ByteArray. progress is optional through
    // FfiConverterOptionalTypeUploadProgress, so null is allowed.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `uploadAttachment`(`deviceId`: kotlin.String, `name`: kotlin.String, `data`: kotlin.ByteArray, `progress`: UploadProgress?): kotlin.String {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_upload_attachment(
                it,
                FfiConverterString.lower(`deviceId`),FfiConverterString.lower(`name`),FfiConverterByteArray.lower(`data`),FfiConverterOptionalTypeUploadProgress.lower(`progress`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // A synchronous String getter like orgId and deviceId.
    @Throws(CoreException::class)override fun `userId`(): kotlin.String =
        FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_user_id(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Returns CloudAccountInfo rows, each with a slot and an active flag. vaultActivate and
    // vaultForget take a slot and return the same list type.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `vaultAccounts`(`provider`: kotlin.String): List<CloudAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_vault_accounts(
                it,
                FfiConverterString.lower(`provider`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeCloudAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // provider and slot are lowered in that order, and the whole account list is lifted.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `vaultActivate`(`provider`: kotlin.String, `slot`: kotlin.String): List<CloudAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_vault_activate(
                it,
                FfiConverterString.lower(`provider`),FfiConverterString.lower(`slot`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeCloudAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Same arguments and result type as vaultActivate, but calls a different native function.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `vaultForget`(`provider`: kotlin.String, `slot`: kotlin.String): List<CloudAccountInfo> {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_vault_forget(
                it,
                FfiConverterString.lower(`provider`),FfiConverterString.lower(`slot`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeCloudAccountInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // key is lowered as a plain String like any other argument. The Unit result comes through the
    // void future functions.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `vaultPutApiKey`(`provider`: kotlin.String, `key`: kotlin.String): Unit {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_vault_put_api_key(
                it,
                FfiConverterString.lower(`provider`),FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_void(future) },
            { Unit },
            CoreException.ErrorHandler,
        )
    }
    
    
    // No arguments; a single VaultInfo record is lifted.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `vaultStatus`(): VaultInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_vault_status(
                it,
                
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeVaultInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Takes provider and slot, as vaultActivate does, and lifts a CloudUsageInfo.
    @Throws(CoreException::class)@Suppress("UNCHECKED_CAST")
    override suspend fun `vaultUsage`(`provider`: kotlin.String, `slot`: kotlin.String): CloudUsageInfo {
        return uniffiRustCallAsync(
            callWithHandle {
            UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_vault_usage(
                it,
                FfiConverterString.lower(`provider`),FfiConverterString.lower(`slot`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeCloudUsageInfo.lift(it) },
            CoreException.ErrorHandler,
        )
    }
    
    
    // Synchronous, takes one chatId and returns Unit.
    @Throws(CoreException::class)override fun `warmDirect`(`chatId`: kotlin.String): Unit =
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_warm_direct(it, FfiConverterString.lower(`chatId`), _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
        Unit
    }
    
    
    // The WorkspaceSnapshot is lifted after callWithHandle has released its count.
    @Throws(CoreException::class)override fun `workspace`(): WorkspaceSnapshot =
        FfiConverterTypeWorkspaceSnapshot.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_workspace(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    
    // Returns a ULong, the same type as the revision in ClientEvent.WorkspaceChanged, so a value
    // read here and one from that event compare directly.
    @Throws(CoreException::class)override fun `workspaceRevision`(): kotlin.ULong =
        FfiConverterULong.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_zeron_mobile_fn_method_coreclient_workspace_revision(it, _status)
    uniffiCheckCallStatus(CoreException.ErrorHandler, _status)
    result
    }
    )
    
    // Empty; its presence lets extension members be declared on CoreClient.Companion.
    companion object
}
