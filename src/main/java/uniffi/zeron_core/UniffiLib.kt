/*
 * Binds Kotlin to the native zeron library through JNA: one object whose external functions map
 * one to one onto exported native symbols. Loading happens once, in the object's initializer,
 * which binds the external functions and then registers the callback interfaces so native code can
 * call back into Kotlin. Most calls follow one of three shapes: synchronous calls that take a
 * UniffiRustCallStatus to report errors, calls without that status that return a Long future
 * handle driven by the rust_future_* functions at the end, and clone/free pairs that manage object
 * handles. Values wider than a scalar cross as RustBuffer values, handled by the rustbuffer_*
 * functions.
 */
package uniffi.zeron_core

import com.sun.jna.Native

/**
 * A singleton, so the whole module shares one binding, and the JVM runs its initializer at most
 * once even when several threads touch it first at the same moment. If the initializer throws, the
 * first access fails with ExceptionInInitializerError and any later access fails with
 * NoClassDefFoundError. A missing or mismatched library therefore surfaces at whatever code first
 * touches the object, including a call to ensureInitialized.
 */
internal object UniffiLib {
    /**
     * Order matters here: the external functions stay unbound until Native.register returns, and
     * calling one before then throws UnsatisfiedLinkError. Any registration step that reaches
     * native code must therefore come after the first line.
     */
    init {
            // JNA direct mapping binds the external functions of this class to same-named symbols
            // in the library that findLibraryName resolves for "zeron_core". JNA converts
            // arguments purely from the Kotlin types declared below, so a changed native signature
            // must be mirrored in the matching declaration here. Otherwise values are passed with
            // the wrong width or layout, and nothing reports it.
            Native.register(UniffiLib::class.java, findLibraryName(componentName = "zeron_core"))
            
            // Each registration passes this object as lib. The eight calls line up one for one
            // with the eight init_callback_vtable_* functions declared further down, so adding a
            // callback interface means adding both a declaration there and a registration here.
            uniffiCallbackInterfaceClientListener.register(lib = this)
        
            uniffiCallbackInterfaceLayoutListener.register(lib = this)
        
            // PlatformMeasurer is the registered interface whose native-side methods return data
            // (measure returns a Float, measure_run a buffer) rather than only Unit notifications.
            uniffiCallbackInterfacePlatformMeasurer.register(lib = this)
        
            uniffiCallbackInterfaceTerminalListener.register(lib = this)
        
            uniffiCallbackInterfaceUploadProgress.register(lib = this)
        
            uniffiCallbackInterfaceVisualListener.register(lib = this)
        
            uniffiCallbackInterfaceVoiceMediaListener.register(lib = this)
        
            uniffiCallbackInterfaceVoiceSessionListener.register(lib = this)
        
    }

    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        // Built on first read instead of inside init, so loading the object doesn't pay for it.
        // Kotlin's default lazy mode is synchronized, so concurrent first reads still get a single
        // instance shared by the whole library.
        UniffiCleaner.create()
    }

    // Touching the object runs the init block, which loads the native library
    internal fun ensureInitialized() {
    }

    /**
     * clone_* returns a second Long handle to the same native object. That handle is owned
     * separately: it must later reach the matching free_* once, the same as a handle a constructor
     * returns, and freeing one copy leaves the other usable.
     */
    external fun uniffi_zeron_mobile_fn_clone_captionfader(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    /**
     * free_* gives up one handle. After that the Long must not be passed to any function here
     * again, because the native side may already have dropped the object it named.
     */
    external fun uniffi_zeron_mobile_fn_free_captionfader(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Constructors return a fresh handle owned by the caller, with no future involved. A failure
     * is reported through uniffi_out_err, and when the status signals an error the returned Long
     * must not be used as a handle.
     */
    external fun uniffi_zeron_mobile_fn_constructor_captionfader_new(`maxChars`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    /**
     * Listener interfaces get clone/free pairs too, so a listener handle follows the same
     * ownership rules as a handle for a natively implemented object.
     */
    external fun uniffi_zeron_mobile_fn_clone_clientlistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_clientlistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_coreclient(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_coreclient(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * config and credentials travel serialized in RustBuffers, while listener is a bare Long
     * handle. Under the UniFFI convention, a buffer passed as an argument is taken over by the
     * native side, so the caller must neither free nor reuse it after the call.
     */
    external fun uniffi_zeron_mobile_fn_constructor_coreclient_new(`config`: RustBuffer.ByValue,
    `credentials`: RustBuffer.ByValue,
    `listener`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_clone_layoutframe(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_layoutframe(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_layoutlistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_layoutlistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_orbrenderer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_orbrenderer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Both inputs are serialized buffers. The returned handle is what the orbrenderer_* methods
     * further down expect as ptr.
     */
    external fun uniffi_zeron_mobile_fn_constructor_orbrenderer_new(`preset`: RustBuffer.ByValue,
    `orb`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_clone_platformmeasurer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_platformmeasurer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_sessionhandle(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_sessionhandle(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_terminallistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_terminallistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_terminalsession(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_terminalsession(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_textsystem(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_textsystem(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * measurer crosses as a RustBuffer rather than as the bare Long used for listener arguments
     * elsewhere, so it goes through the buffer serialization format along with faces.
     */
    external fun uniffi_zeron_mobile_fn_constructor_textsystem_new(`faces`: RustBuffer.ByValue,
    `measurer`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_clone_transcriptview(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_transcriptview(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * text and listener are both Long handles rather than buffers. Each must refer to an object
     * that already exists and has not been freed when the view is constructed.
     */
    external fun uniffi_zeron_mobile_fn_constructor_transcriptview_new(`text`: Long,
    `listener`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_clone_uploadprogress(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_uploadprogress(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_visuallistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_visuallistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_visualsession(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_visualsession(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_voicecall(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_voicecall(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_voicemedialistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_voicemedialistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_zeron_mobile_fn_clone_voicesessionlistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_free_voicesessionlistener(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Top-level functions take no object handle. Those returning RustBuffer.ByValue hand the
     * caller a buffer that the caller owns and must release with ffi_zeron_mobile_rustbuffer_free
     * once its contents have been read.
     */
    external fun uniffi_zeron_mobile_fn_func_agent_login_rules(`harness`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_auth_callback_scheme(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * This call has no status parameter and returns a Long, which marks it as asynchronous. The
     * Long is a future handle for the rust_future_* functions matching its result type, and any
     * error is reported when the future completes, not here.
     */
    external fun uniffi_zeron_mobile_fn_func_auth_exchange_code(`edgeUrl`: RustBuffer.ByValue,
    `code`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_zeron_mobile_fn_func_auth_list_orgs(`edgeUrl`: RustBuffer.ByValue,
    `accessToken`: RustBuffer.ByValue,
    ): Long

    /**
     * Synchronous with only the status argument; the value comes back in a caller-owned buffer.
     */
    external fun uniffi_zeron_mobile_fn_func_auth_production_edge_url(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * All three string-like arguments are consumed when the call is made. The result, including
     * any failure, arrives only through the future handle.
     */
    external fun uniffi_zeron_mobile_fn_func_auth_refresh(`edgeUrl`: RustBuffer.ByValue,
    `refreshToken`: RustBuffer.ByValue,
    `organizationId`: RustBuffer.ByValue,
    ): Long

    /**
     * No inputs beyond the status; the result is a buffer the caller frees after reading.
     */
    external fun uniffi_zeron_mobile_fn_func_core_version(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Mixes a Long handle (textSystem), serialized buffers and Float scalars. size and width go
     * over as 32-bit floats, so a Kotlin Double must be narrowed before reaching this signature.
     */
    external fun uniffi_zeron_mobile_fn_func_debug_line_starts(`textSystem`: Long,
    `face`: RustBuffer.ByValue,
    `size`: Float,
    `width`: Float,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_default_voice_styles(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_fallback_harnesses(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_fallback_models(`harness`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Booleans cross as Byte, with true passed as 1 and false as 0. Flag parameters such as
     * ligatures, reducedMotion and dark use the same Byte shape.
     */
    external fun uniffi_zeron_mobile_fn_func_file_mention_link(`path`: RustBuffer.ByValue,
    `isDir`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_harness_label(`harness`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_jwt_expiry(`jwt`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_layout_fixture_markdown(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * index is a Byte, so only 8 bits of it cross. For example, 200 arrives as the bit pattern of
     * -56 unless the native side reads it as unsigned.
     */
    external fun uniffi_zeron_mobile_fn_func_math_font_data(`index`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Returns a plain Long synchronously, so there is no buffer to free and no future to poll.
     */
    external fun uniffi_zeron_mobile_fn_func_max_attachment_bytes(uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_zeron_mobile_fn_func_model_label(`harness`: RustBuffer.ByValue,
    `model`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_parse_auth_callback(`url`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_parse_user_message(`content`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Both project colour functions return a plain Int directly. Only the index variant takes
     * input, a spacePath buffer.
     */
    external fun uniffi_zeron_mobile_fn_func_project_color_count(uniffi_out_err: UniffiRustCallStatus, 
    ): Int

    external fun uniffi_zeron_mobile_fn_func_project_color_index(`spacePath`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int

    external fun uniffi_zeron_mobile_fn_func_reasoning_label(`level`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Both instants are Longs in milliseconds. The present time comes from the caller as nowMs
     * rather than being read on this side of the binding.
     */
    external fun uniffi_zeron_mobile_fn_func_relative_time_label(`atMs`: Long,
    `nowMs`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun uniffi_zeron_mobile_fn_func_voice_host_capability(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Pixel data goes in as one RustBuffer, with width and height passed as separate Ints and
     * light as a Byte flag. The rendered result comes back as a new buffer that the caller frees.
     */
    external fun uniffi_zeron_mobile_fn_func_wallpaper_render(`rgba`: RustBuffer.ByValue,
    `width`: Int,
    `height`: Int,
    `effect`: RustBuffer.ByValue,
    `light`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Returns a Float directly, so no buffer comes back. The colours cross as Ints, and region,
     * minContrast and maxOpacity as 32-bit floats.
     */
    external fun uniffi_zeron_mobile_fn_func_wallpaper_safe_opacity(`rgba`: RustBuffer.ByValue,
    `width`: Int,
    `height`: Int,
    `textRgb`: Int,
    `backgroundRgb`: Int,
    `region`: Float,
    `minContrast`: Float,
    `maxOpacity`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float

    /**
     * state is consumed as a buffer. The resulting URL-like value comes back in a caller-owned
     * buffer.
     */
    external fun uniffi_zeron_mobile_fn_func_workos_authorize_url(`state`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Each init_callback_vtable_* takes a JNA Structure, which JNA passes by reference. Memory JNA
     * allocates for a structure is released when the structure is garbage collected, so the vtable
     * and the callbacks in it must stay strongly reachable for as long as native code may call
     * them.
     */
    external fun uniffi_zeron_mobile_fn_init_callback_vtable_clientlistener(`vtable`: UniffiVTableCallbackInterfaceClientListener,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_layoutlistener(`vtable`: UniffiVTableCallbackInterfaceLayoutListener,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_platformmeasurer(`vtable`: UniffiVTableCallbackInterfacePlatformMeasurer,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_terminallistener(`vtable`: UniffiVTableCallbackInterfaceTerminalListener,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_uploadprogress(`vtable`: UniffiVTableCallbackInterfaceUploadProgress,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_visuallistener(`vtable`: UniffiVTableCallbackInterfaceVisualListener,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_voicemedialistener(`vtable`: UniffiVTableCallbackInterfaceVoiceMediaListener,
    ): Unit

    external fun uniffi_zeron_mobile_fn_init_callback_vtable_voicesessionlistener(`vtable`: UniffiVTableCallbackInterfaceVoiceSessionListener,
    ): Unit

    /**
     * Object methods take the target's handle first. It is named ptr here, though it is the same
     * kind of Long that clone_* and free_* call handle. reducedMotion is a Byte flag, and the
     * frame comes back as a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_captionfader_frame(
        `ptr`: Long,
    `item`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    `reducedMotion`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * ClientListener also has a native-side method. A listener handle can therefore be invoked
     * from Kotlin through this function, not only reached from native code through its registered
     * vtable.
     */
    external fun uniffi_zeron_mobile_fn_method_clientlistener_on_event(
        `ptr`: Long,
    `event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * CoreClient methods that only change state return Unit. Their success or failure is visible
     * only through uniffi_out_err.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_archive_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * A synchronous read whose list-shaped result arrives as a buffer that the caller decodes and
     * frees.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_archived_sessions(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_assign_section(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `sectionId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Synchronous even though it produces a session: it takes a status and returns a Long
     * directly. cols and rows are Shorts, so a size must fit 16 bits; for example, 40000 arrives
     * as -25536 unless the native side reads it as unsigned.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_attach_terminal(
        `ptr`: Long,
    `terminal`: RustBuffer.ByValue,
    `cols`: Short,
    `rows`: Short,
    `listener`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Billing calls have no status parameter, so they are asynchronous and return future handles.
     * The kind, plan and packs buffers are handed over when this call is made.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_billing_checkout(
        `ptr`: Long,
    `kind`: RustBuffer.ByValue,
    `plan`: RustBuffer.ByValue,
    `packs`: RustBuffer.ByValue,
    ): Long
    /**
     * Takes only the handle yet still returns a future, so a handle-only signature does not mean
     * the call is synchronous.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_billing_portal(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_billing_status(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_child_sessions(
        `ptr`: Long,
    `parentId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_close_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_cloud_enable(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_cloud_models(
        `ptr`: Long,
    `harness`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_cloud_session_action(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `wake`: Byte,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_cloud_sessions(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_cloud_status(
        `ptr`: Long,
    ): Long
    /**
     * A synchronous read of current state, returned as a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_connectivity(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_cloud_project(
        `ptr`: Long,
    `repo`: RustBuffer.ByValue,
    ): Long
    /**
     * Four buffers and no status: asynchronous, unlike create_session further down, which is
     * synchronous.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_cloud_session(
        `ptr`: Long,
    `spaceId`: RustBuffer.ByValue,
    `config`: RustBuffer.ByValue,
    `branch`: RustBuffer.ByValue,
    `title`: RustBuffer.ByValue,
    ): Long
    /**
     * gitDetected is a Byte flag next to the deviceId and path buffers. The result comes through a
     * future.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_project(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `path`: RustBuffer.ByValue,
    `gitDetected`: Byte,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_section(
        `ptr`: Long,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Synchronous and returning a buffer, while create_cloud_session is asynchronous. Whether
     * uniffi_out_err is present is the reliable sign of which calling protocol a function uses.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_session(
        `ptr`: Long,
    `newSession`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_side_chat(
        `ptr`: Long,
    `parentId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_create_worktree(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `spaceId`: RustBuffer.ByValue,
    `repoPath`: RustBuffer.ByValue,
    `base`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_delete_project(
        `ptr`: Long,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_delete_section(
        `ptr`: Long,
    `sectionId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_delete_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Device account calls identify their target by deviceId, harness and accountId buffers, and
     * return future handles.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_activate_account(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `harness`: RustBuffer.ByValue,
    `accountId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_agent_accounts(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_forget_account(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `harness`: RustBuffer.ByValue,
    `accountId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_id(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * login_cancel is synchronous and returns Unit, while login_start, login_poll and
     * login_complete return future handles. Cancelling therefore does not itself go through the
     * future machinery.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_login_cancel(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `loginId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_login_complete(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `loginId`: RustBuffer.ByValue,
    `code`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_login_poll(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `loginId`: RustBuffer.ByValue,
    `doneUrl`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_device_login_start(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `harness`: RustBuffer.ByValue,
    `provider`: RustBuffer.ByValue,
    `doneUrl`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_devices(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_execution_devices(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_fork_side_chat(
        `ptr`: Long,
    `sourceId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_front_page(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_github_branches(
        `ptr`: Long,
    `repo`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_github_connect_poll(
        `ptr`: Long,
    `flowId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_github_connect_start(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_github_repos(
        `ptr`: Long,
    `query`: RustBuffer.ByValue,
    ): Long
    /**
     * Boolean results come back as Byte too. A caller should read any nonzero value as true rather
     * than comparing with 1.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_is_demo(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_zeron_mobile_fn_method_coreclient_list_folders(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `path`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_list_harnesses(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_list_models(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `harness`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_list_refs(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `repoPath`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_mark_seen(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The new position is given by the after and before buffers. The call returns Unit, so a
     * placement the native side rejects shows up only in the status.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_move_pin(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `after`: RustBuffer.ByValue,
    `before`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Network and lifecycle notifications carry no payload beyond the handle. The status is the
     * only feedback they give.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_network_path_changed(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_on_background(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_on_foreground(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Synchronous and returning a Long, unlike the asynchronous calls that also return Long.
     * Treating this value as a future handle, or a future handle as a plain value, would pass the
     * wrong kind of Long to the wrong functions.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_open_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The asynchronous counterpart to attach_terminal: it takes the same cols, rows and listener
     * arguments but no status, so its Long is a future handle to be polled.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_open_terminal(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `cols`: Short,
    `rows`: Short,
    `listener`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_org_id(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * pin_session, pin_session_at and unpin_session are all synchronous with Unit results. Only
     * pin_session_at takes after and before neighbours.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_pin_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_pin_session_at(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `after`: RustBuffer.ByValue,
    `before`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_place_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `sectionId`: RustBuffer.ByValue,
    `after`: RustBuffer.ByValue,
    `before`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_preload_sessions(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_project(
        `ptr`: Long,
    `spaceId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_projectless_sessions(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_projects(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_provider_login_cancel(
        `ptr`: Long,
    `loginId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_provider_login_finish(
        `ptr`: Long,
    `loginId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_provider_login_start(
        `ptr`: Long,
    `provider`: RustBuffer.ByValue,
    `doneUrl`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_pull_requests(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_read_attachment(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `path`: RustBuffer.ByValue,
    ): Long
    /**
     * Push target registration is asynchronous, with token, environment and prefs passed as
     * buffers. unregister_push_target further down takes only the handle and is also asynchronous.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_register_push_target(
        `ptr`: Long,
    `token`: RustBuffer.ByValue,
    `environment`: RustBuffer.ByValue,
    `prefs`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_rename_project(
        `ptr`: Long,
    `spaceId`: RustBuffer.ByValue,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_rename_section(
        `ptr`: Long,
    `sectionId`: RustBuffer.ByValue,
    `name`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_rename_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `title`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * limit is an Int passed by value. The results come back synchronously in a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_search(
        `ptr`: Long,
    `query`: RustBuffer.ByValue,
    `limit`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_search_files(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `chatId`: RustBuffer.ByValue,
    `spaceId`: RustBuffer.ByValue,
    `query`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_session_config(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_session_row(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_set_harness_enabled(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `harness`: RustBuffer.ByValue,
    `enabled`: Byte,
    ): Long
    /**
     * online is a Byte flag, and the call returns Unit with only the status as feedback.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_set_network_online(
        `ptr`: Long,
    `online`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_set_section_collapsed(
        `ptr`: Long,
    `sectionId`: RustBuffer.ByValue,
    `collapsed`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_set_session_config(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `config`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_shutdown(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * media and listener are Long handles for callback objects, and hostDeviceId and voice are
     * buffers. The call returns a Long synchronously, not a future handle.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_start_voice(
        `ptr`: Long,
    `hostDeviceId`: RustBuffer.ByValue,
    `voice`: RustBuffer.ByValue,
    `media`: Long,
    `listener`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_switch_ref(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `repoPath`: RustBuffer.ByValue,
    `refName`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_switch_session_ref(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    `reference`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_unarchive_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_unpin_session(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_unregister_push_target(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_update_tokens(
        `ptr`: Long,
    `tokens`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * progress arrives as a RustBuffer rather than a Long listener handle. data carries the
     * attachment contents in a buffer, so the payload is written into native-accessible memory
     * before the call. The result comes through a future.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_upload_attachment(
        `ptr`: Long,
    `deviceId`: RustBuffer.ByValue,
    `name`: RustBuffer.ByValue,
    `data`: RustBuffer.ByValue,
    `progress`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_user_id(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_coreclient_vault_accounts(
        `ptr`: Long,
    `provider`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_vault_activate(
        `ptr`: Long,
    `provider`: RustBuffer.ByValue,
    `slot`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_vault_forget(
        `ptr`: Long,
    `provider`: RustBuffer.ByValue,
    `slot`: RustBuffer.ByValue,
    ): Long
    /**
     * The key is handed over inside a buffer that the native side takes over. The outcome comes
     * through a future handle.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_vault_put_api_key(
        `ptr`: Long,
    `provider`: RustBuffer.ByValue,
    `key`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_vault_status(
        `ptr`: Long,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_vault_usage(
        `ptr`: Long,
    `provider`: RustBuffer.ByValue,
    `slot`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_coreclient_warm_direct(
        `ptr`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_coreclient_workspace(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * A synchronous Long value, not a future handle; the same caution applies as for open_session.
     */
    external fun uniffi_zeron_mobile_fn_method_coreclient_workspace_revision(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * LayoutFrame accessors are synchronous reads on a frame handle. build_micros,
     * prepared_heap_bytes and revision return Longs, while row_count and style_count return Ints.
     */
    external fun uniffi_zeron_mobile_fn_method_layoutframe_build_micros(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_zeron_mobile_fn_method_layoutframe_display(
        `ptr`: Long,
    `index`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * y is a Float, and the answer comes back as a buffer. Even a single-index result has to be
     * decoded and the buffer freed.
     */
    external fun uniffi_zeron_mobile_fn_method_layoutframe_index_at(
        `ptr`: Long,
    `y`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * key is a Long passed by value, and the result is a buffer like index_at's.
     */
    external fun uniffi_zeron_mobile_fn_method_layoutframe_index_of(
        `ptr`: Long,
    `key`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_layoutframe_message_text(
        `ptr`: Long,
    `index`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_layoutframe_placement(
        `ptr`: Long,
    `index`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_layoutframe_plain_text(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_layoutframe_prepared_heap_bytes(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_zeron_mobile_fn_method_layoutframe_revision(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_zeron_mobile_fn_method_layoutframe_row_count(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    /**
     * y0 and y1 are the two Float bounds of a vertical range. The matching rows come back in a
     * buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_layoutframe_rows_in(
        `ptr`: Long,
    `y0`: Float,
    `y1`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_layoutframe_style_count(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun uniffi_zeron_mobile_fn_method_layoutframe_styles(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_layoutframe_total_height(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun uniffi_zeron_mobile_fn_method_layoutframe_width(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    /**
     * revision is a Long passed by value from the caller to the listener's native-side method.
     */
    external fun uniffi_zeron_mobile_fn_method_layoutlistener_frame_ready(
        `ptr`: Long,
    `revision`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Two Byte flags go in, and the next frame comes back as a buffer that the caller frees.
     */
    external fun uniffi_zeron_mobile_fn_method_orbrenderer_next_frame(
        `ptr`: Long,
    `animating`: Byte,
    `reducedMotion`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Two Float levels are passed on each call, and nothing is returned but the status.
     */
    external fun uniffi_zeron_mobile_fn_method_orbrenderer_set_audio_levels(
        `ptr`: Long,
    `microphone`: Float,
    `speaker`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_orbrenderer_set_orb(
        `ptr`: Long,
    `orb`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * measure returns a Float directly, while measure_run, declared next, returns a buffer. Both
     * take face and text as buffers and ligatures as a Byte flag.
     */
    external fun uniffi_zeron_mobile_fn_method_platformmeasurer_measure(
        `ptr`: Long,
    `face`: RustBuffer.ByValue,
    `size`: Float,
    `ligatures`: Byte,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun uniffi_zeron_mobile_fn_method_platformmeasurer_measure_run(
        `ptr`: Long,
    `face`: RustBuffer.ByValue,
    `size`: Float,
    `ligatures`: Byte,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * begin_queued_edit, renew_queued_edit and finish_queued_edit are all asynchronous. The latter
     * two take a lease buffer as input.
     */
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_begin_queued_edit(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    `instanceId`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_chat_id(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_clear_queue_error(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_composer(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_deliver_queued_now(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    ): Long
    /**
     * enqueue is synchronous and returns a buffer. holdForTurnEnd is a Byte flag, and text and
     * attachments are buffers.
     */
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_enqueue(
        `ptr`: Long,
    `text`: RustBuffer.ByValue,
    `attachments`: RustBuffer.ByValue,
    `holdForTurnEnd`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_finish_queued_edit(
        `ptr`: Long,
    `lease`: RustBuffer.ByValue,
    `action`: RustBuffer.ByValue,
    `text`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_interrupt(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_mark_seen(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_message_text(
        `ptr`: Long,
    `entryId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * to is an absolute Int position, while move_queued_by takes a relative delta. Both report
     * their outcome as a Byte.
     */
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_move_queued(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    `to`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_move_queued_by(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    `delta`: Int,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * remove_queued, deliver_queued_now and send_queued_now each take an id buffer and return a
     * future handle.
     */
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_remove_queued(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_renew_queued_edit(
        `ptr`: Long,
    `lease`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_respond_input(
        `ptr`: Long,
    `requestId`: RustBuffer.ByValue,
    `answers`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_retry_delivery(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * send is synchronous despite its name: it takes a status and returns its result as a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_send(
        `ptr`: Long,
    `request`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_send_queued_now(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_set_view_attached(
        `ptr`: Long,
    `attached`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_subagents(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_sessionhandle_transcript_status(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_terminallistener_bell(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminallistener_changed(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_clear_selection(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * row and col are Short cell coordinates, and the outcome comes back as a Byte.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_click(
        `ptr`: Long,
    `row`: Short,
    `col`: Short,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * close and detach both take only the handle and return Unit. Neither call frees the handle,
     * which still has to go to free_terminalsession.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_close(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_detach(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_extend_selection(
        `ptr`: Long,
    `row`: Short,
    `col`: Short,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * frame and info return buffers, while revision returns a Long directly.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_frame(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_terminalsession_info(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_terminalsession_is_direct(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_zeron_mobile_fn_method_terminalsession_paste(
        `ptr`: Long,
    `text`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_phase(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_terminalsession_press(
        `ptr`: Long,
    `key`: RustBuffer.ByValue,
    `modifiers`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * resize takes cols then rows, the same order as attach_terminal and open_terminal. Both are
     * Short, so swapped arguments compile without complaint.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_resize(
        `ptr`: Long,
    `cols`: Short,
    `rows`: Short,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_revision(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * back is a Float, and nothing is returned but the status.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_scroll_to_position(
        `ptr`: Long,
    `back`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * word is a Byte flag next to Short row and col coordinates.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_select(
        `ptr`: Long,
    `row`: Short,
    `col`: Short,
    `word`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_selection(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_terminalsession_set_dark(
        `ptr`: Long,
    `dark`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_terminalsession_set_focused(
        `ptr`: Long,
    `focused`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * all is a Byte flag, and the text comes back as a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_text(
        `ptr`: Long,
    `all`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_zeron_mobile_fn_method_terminalsession_title(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * text and modifiers are both buffers, and the call returns Unit.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_type_text(
        `ptr`: Long,
    `text`: RustBuffer.ByValue,
    `modifiers`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * rows is a Float amount while row and col are Short cell coordinates, so similar names carry
     * different types. The result is a Byte.
     */
    external fun uniffi_zeron_mobile_fn_method_terminalsession_wheel(
        `ptr`: Long,
    `rows`: Float,
    `row`: Short,
    `col`: Short,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * client is a Long handle passed next to the view's own ptr. Both are Longs, so passing them
     * in the wrong order compiles.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_attach(
        `ptr`: Long,
    `client`: Long,
    `chatId`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * Takes the same client and chatId as attach, plus docId and a Byte frozen flag, and returns a
     * Byte.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_attach_subagent(
        `ptr`: Long,
    `client`: Long,
    `chatId`: RustBuffer.ByValue,
    `docId`: RustBuffer.ByValue,
    `frozen`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_zeron_mobile_fn_method_transcriptview_close(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Returns a Long synchronously, which is a plain result rather than a future handle.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_frame(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_zeron_mobile_fn_method_transcriptview_set_debug_entries(
        `ptr`: Long,
    `entries`: RustBuffer.ByValue,
    `working`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * enabled is a Byte flag and sizePercent a Short, with face as a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_set_math(
        `ptr`: Long,
    `enabled`: Byte,
    `face`: RustBuffer.ByValue,
    `sizePercent`: Short,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * width and textScale are both Floats, so they can be swapped without a compile error.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_set_viewport(
        `ptr`: Long,
    `width`: Float,
    `textScale`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * client is a Long handle, pixelScale a Float and deviceId a buffer.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_set_visual_source(
        `ptr`: Long,
    `client`: Long,
    `deviceId`: RustBuffer.ByValue,
    `pixelScale`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_transcriptview_toggle(
        `ptr`: Long,
    `key`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * row and detail are Long values, and open is a Byte flag.
     */
    external fun uniffi_zeron_mobile_fn_method_transcriptview_toggle_detail(
        `ptr`: Long,
    `row`: Long,
    `detail`: Long,
    `open`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_transcriptview_visual(
        `ptr`: Long,
    `id`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * fraction is a Double here, while visualsession_slide takes its fraction as a Float.
     */
    external fun uniffi_zeron_mobile_fn_method_uploadprogress_on_progress(
        `ptr`: Long,
    `fraction`: Double,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_visuallistener_display(
        `ptr`: Long,
    `display`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_visuallistener_frame(
        `ptr`: Long,
    `frame`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * control is a Long passed by value.
     */
    external fun uniffi_zeron_mobile_fn_method_visualsession_activate(
        `ptr`: Long,
    `control`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * listener is a Long callback handle, followed by two Byte flags, dark and reduceMotion.
     */
    external fun uniffi_zeron_mobile_fn_method_visualsession_attach(
        `ptr`: Long,
    `listener`: Long,
    `dark`: Byte,
    `reduceMotion`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_visualsession_detach(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * surface is a Long, phase a buffer, and x and y are Floats.
     */
    external fun uniffi_zeron_mobile_fn_method_visualsession_pointer(
        `ptr`: Long,
    `surface`: Long,
    `phase`: RustBuffer.ByValue,
    `x`: Float,
    `y`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_visualsession_set_appearance(
        `ptr`: Long,
    `dark`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_visualsession_slide(
        `ptr`: Long,
    `control`: Long,
    `fraction`: Float,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_visualsession_title(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * requestId is a Long, failure and sdp are buffers, and microphone and speaker are Shorts. All
     * are passed in a single synchronous call.
     */
    external fun uniffi_zeron_mobile_fn_method_voicecall_complete_media(
        `ptr`: Long,
    `requestId`: Long,
    `failure`: RustBuffer.ByValue,
    `sdp`: RustBuffer.ByValue,
    `microphone`: Short,
    `speaker`: Short,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * muted is a Byte flag. stop, declared next, takes only the handle, and neither call frees it.
     */
    external fun uniffi_zeron_mobile_fn_method_voicecall_set_muted(
        `ptr`: Long,
    `muted`: Byte,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_voicecall_stop(
        `ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The voice listener methods each take one buffer (request, reason or state) and return Unit.
     */
    external fun uniffi_zeron_mobile_fn_method_voicemedialistener_on_request(
        `ptr`: Long,
    `request`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_voicesessionlistener_on_voice_closed(
        `ptr`: Long,
    `reason`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_zeron_mobile_fn_method_voicesessionlistener_on_voice_state(
        `ptr`: Long,
    `state`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Allocates a native buffer with room for size bytes. The caller owns the result until it is
     * passed as an argument or released with rustbuffer_free, and a failed allocation shows up in
     * the status.
     */
    external fun ffi_zeron_mobile_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Copies the bytes described by a ForeignBytes into a new native buffer. The source memory
     * stays with the caller, and the new buffer follows the same ownership rules as one from
     * alloc.
     */
    external fun ffi_zeron_mobile_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Releases a buffer. Afterwards neither its data pointer nor the struct value may be used, and
     * a buffer must be released only once.
     */
    external fun ffi_zeron_mobile_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Returns a buffer with room for at least additional more bytes. The argument buffer is handed
     * over, so only the returned value may be used afterwards.
     */
    external fun ffi_zeron_mobile_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
    `additional`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Future protocol for a handle returned by an asynchronous call: poll_* registers a
     * continuation callback, which native code invokes with callbackData and a poll result that
     * says whether to poll again or move on. Then complete_* is called once to collect the result
     * and any error, and free_* is called once to release the handle. The suffix must match the
     * call's result type.
     */
    external fun ffi_zeron_mobile_rust_future_poll_u8(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    /**
     * cancel_* asks the native side to stop work on the future. The handle still has to be
     * released with free_* afterwards.
     */
    external fun ffi_zeron_mobile_rust_future_cancel_u8(
        `handle`: Long,
    ): Unit

    /**
     * free_* ends the handle's life, so no poll, cancel or complete may follow it.
     */
    external fun ffi_zeron_mobile_rust_future_free_u8(
        `handle`: Long,
    ): Unit

    /**
     * complete_* is where an asynchronous call reports failure. Its status carries the error, and
     * its return value is meaningful only on success.
     */
    external fun ffi_zeron_mobile_rust_future_complete_u8(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_zeron_mobile_rust_future_poll_i8(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_i8(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_i8(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_i8(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_zeron_mobile_rust_future_poll_u16(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_u16(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_u16(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_u16(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_zeron_mobile_rust_future_poll_i16(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_i16(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_i16(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_i16(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_zeron_mobile_rust_future_poll_u32(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_u32(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_u32(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_u32(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_zeron_mobile_rust_future_poll_i32(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_i32(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_i32(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_i32(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_zeron_mobile_rust_future_poll_u64(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_u64(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_u64(
        `handle`: Long,
    ): Unit

    /**
     * The u64 and i64 variants both return a Long. An unsigned result above Long.MAX_VALUE arrives
     * negative; for example, 2^63 arrives as Long.MIN_VALUE and has to be reinterpreted, for
     * instance as ULong.
     */
    external fun ffi_zeron_mobile_rust_future_complete_u64(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_zeron_mobile_rust_future_poll_i64(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_i64(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_i64(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_i64(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_zeron_mobile_rust_future_poll_f32(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_f32(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_f32(
        `handle`: Long,
    ): Unit

    /**
     * The f32 variant returns Float and the f64 variant returns Double, matching the width of the
     * async call's result.
     */
    external fun ffi_zeron_mobile_rust_future_complete_f32(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun ffi_zeron_mobile_rust_future_poll_f64(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_f64(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_f64(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_complete_f64(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    external fun ffi_zeron_mobile_rust_future_poll_rust_buffer(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_rust_buffer(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_rust_buffer(
        `handle`: Long,
    ): Unit

    /**
     * The completed buffer belongs to the caller, who decodes it and then releases it with
     * rustbuffer_free.
     */
    external fun ffi_zeron_mobile_rust_future_complete_rust_buffer(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_zeron_mobile_rust_future_poll_void(
        `handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_cancel_void(
        `handle`: Long,
    ): Unit

    external fun ffi_zeron_mobile_rust_future_free_void(
        `handle`: Long,
    ): Unit

    /**
     * Returns Unit, but calling it is still the only way to learn whether a Unit-returning
     * asynchronous call failed.
     */
    external fun ffi_zeron_mobile_rust_future_complete_void(
        `handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

}
