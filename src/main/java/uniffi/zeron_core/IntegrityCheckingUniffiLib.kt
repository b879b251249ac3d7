/*
 * Lets the bindings confirm that the loaded native library matches what they were built against,
 * using JNA-bound externals that each return a 16-bit value for one function, method or
 * constructor named below, plus one Int contract version. The first access to the object runs its
 * init block. That block registers the externals against the library looked up with componentName
 * zeron_core, then passes the object to the contract-version check and after that to the checksum
 * check. ensureInitialized has an empty body and exists so callers can force that sequence at a
 * moment they choose. None of the checked functions is called here; only the values these
 * externals report are read.
 */
package uniffi.zeron_core

import com.sun.jna.Native

/**
 * Loads the same library as UniffiLib, only to compare its contract version and checksums with the
 * values fixed in Zeron_coreKt.kt before the bindings rely on it.
 */
internal object IntegrityCheckingUniffiLib {
    /**
     * The JVM runs this block once, under class-initialization locking, on the first access to the
     * object from any thread. If registration or either check throws, that access fails with
     * ExceptionInInitializerError and every later access fails with NoClassDefFoundError, so a
     * failed check is not retried within the same class loader.
     */
    init {
        // This must come before both checks. JNA direct mapping binds every external fun in this
        // object to the library symbol with the identical name, and calling an external before it
        // is bound throws UnsatisfiedLinkError. Because binding goes by name, renaming a
        // declaration detaches it from its symbol, while reordering declarations changes nothing.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "zeron_core"))
        // This runs before the checksum comparison, so a library built under a different contract
        // is reported before any of its per-item checksum values are read or compared.
        uniffiCheckContractApiVersion(this)
        // This receives the object so it can call the checksum externals declared below. An
        // external declared here is compared only if this routine calls it, so adding a
        // declaration by itself checks nothing.
        uniffiCheckApiChecksums(this)
    }

    // Touching the object runs the init block, which loads the library and runs the checks
    fun ensureInitialized() {
    }

    /**
     * Checksums for top-level functions start here, 28 entries through wallpaper_safe_opacity.
     * Each takes no arguments and returns 16 bits. Kotlin Short is signed, so if the native value
     * is an unsigned 16-bit number, anything above 32767 arrives negative: for example, 40000
     * reads as -25536. The expected values must therefore be compared in the same signed form.
     */
    external fun uniffi_zeron_mobile_checksum_func_core_version(
    ): Short

    /**
     * Keep the return type Short. JNA maps it to a native 16-bit integer, and declaring a wider
     * type would not match the size of value the native function returns.
     */
    external fun uniffi_zeron_mobile_checksum_func_auth_callback_scheme(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_auth_exchange_code(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_auth_list_orgs(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_auth_production_edge_url(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_auth_refresh(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_fallback_harnesses(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_fallback_models(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_harness_label(
    ): Short

    /**
     * Each entry stands alone, so a signature change in one native item shows up only as a
     * mismatch in that item's own checksum, not in its neighbours' checksums.
     */
    external fun uniffi_zeron_mobile_checksum_func_jwt_expiry(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_max_attachment_bytes(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_model_label(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_parse_auth_callback(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_parse_user_message(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_project_color_count(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_project_color_index(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_reasoning_label(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_relative_time_label(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_workos_authorize_url(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_agent_login_rules(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_file_mention_link(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_default_voice_styles(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_voice_host_capability(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_debug_line_starts(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_layout_fixture_markdown(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_math_font_data(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_wallpaper_render(
    ): Short

    external fun uniffi_zeron_mobile_checksum_func_wallpaper_safe_opacity(
    ): Short

    /**
     * Method checksums start here, 193 entries through visualsession_title. Each name is
     * uniffi_zeron_mobile_checksum_method_ followed by a lowercased type segment and then the
     * method name. That whole string is the symbol JNA looks up, so it must match the native
     * export character for character.
     */
    external fun uniffi_zeron_mobile_checksum_method_captionfader_frame(
    ): Short

    /**
     * The clientlistener segment has a single entry, on_event, so this checksum is the only value
     * here that covers anything under that segment.
     */
    external fun uniffi_zeron_mobile_checksum_method_clientlistener_on_event(
    ): Short

    /**
     * The coreclient segment runs from here to open_terminal and has 98 entries, the largest
     * group. A coreclient method added on the native side is checked only once it has a matching
     * declaration here and a call in the checksum routine.
     */
    external fun uniffi_zeron_mobile_checksum_method_coreclient_archive_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_archived_sessions(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_assign_section(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_child_sessions(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_close_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_cloud_models(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_connectivity(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_project(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_section(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_worktree(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_delete_project(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_delete_section(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_delete_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_id(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_devices(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_execution_devices(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_front_page(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_is_demo(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_list_folders(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_list_harnesses(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_list_models(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_list_refs(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_mark_seen(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_move_pin(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_network_path_changed(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_on_background(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_on_foreground(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_open_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_org_id(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_pin_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_pin_session_at(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_place_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_preload_sessions(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_project(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_projectless_sessions(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_projects(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_pull_requests(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_read_attachment(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_register_push_target(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_rename_project(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_rename_section(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_rename_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_search(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_search_files(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_session_config(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_session_row(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_set_network_online(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_set_section_collapsed(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_set_session_config(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_shutdown(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_switch_ref(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_switch_session_ref(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_unarchive_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_unpin_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_unregister_push_target(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_update_tokens(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_upload_attachment(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_user_id(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_warm_direct(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_workspace(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_workspace_revision(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_billing_checkout(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_billing_portal(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_billing_status(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_cloud_enable(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_cloud_session_action(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_cloud_sessions(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_cloud_status(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_cloud_project(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_cloud_session(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_github_branches(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_github_connect_poll(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_github_connect_start(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_github_repos(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_provider_login_cancel(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_provider_login_finish(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_provider_login_start(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_vault_accounts(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_vault_activate(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_vault_forget(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_vault_put_api_key(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_vault_status(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_vault_usage(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_create_side_chat(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_fork_side_chat(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_activate_account(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_agent_accounts(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_forget_account(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_login_cancel(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_login_complete(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_login_poll(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_device_login_start(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_set_harness_enabled(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_start_voice(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_attach_terminal(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_coreclient_open_terminal(
    ): Short

    /**
     * The uploadprogress segment has one entry, on_progress. It sits between the coreclient and
     * sessionhandle groups only by declaration order, which has no effect on binding.
     */
    external fun uniffi_zeron_mobile_checksum_method_uploadprogress_on_progress(
    ): Short

    /**
     * The sessionhandle segment has 21 entries, from subagents through transcript_status. The
     * order is not alphabetical, since subagents comes before begin_queued_edit, so find an entry
     * by name rather than by position.
     */
    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_subagents(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_begin_queued_edit(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_chat_id(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_clear_queue_error(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_composer(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_deliver_queued_now(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_enqueue(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_finish_queued_edit(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_interrupt(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_mark_seen(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_message_text(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_move_queued(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_move_queued_by(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_remove_queued(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_renew_queued_edit(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_respond_input(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_retry_delivery(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_send(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_send_queued_now(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_set_view_attached(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_sessionhandle_transcript_status(
    ): Short

    /**
     * The voicecall segment has three entries. After it come voicemedialistener with one entry and
     * voicesessionlistener with two, and each segment's values are compared separately from the
     * others.
     */
    external fun uniffi_zeron_mobile_checksum_method_voicecall_complete_media(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_voicecall_set_muted(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_voicecall_stop(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_voicemedialistener_on_request(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_voicesessionlistener_on_voice_state(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_voicesessionlistener_on_voice_closed(
    ): Short

    /**
     * The layoutframe segment has 15 entries, from build_micros through width, and unlike
     * sessionhandle they are listed in alphabetical order.
     */
    external fun uniffi_zeron_mobile_checksum_method_layoutframe_build_micros(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_display(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_index_at(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_index_of(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_message_text(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_placement(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_plain_text(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_prepared_heap_bytes(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_revision(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_row_count(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_rows_in(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_style_count(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_styles(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_total_height(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_layoutframe_width(
    ): Short

    /**
     * layoutlistener follows with one entry and platformmeasurer with two. measure and measure_run
     * are separate symbols with separate checksums even though one name is a prefix of the other,
     * because JNA matches whole names.
     */
    external fun uniffi_zeron_mobile_checksum_method_layoutlistener_frame_ready(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_platformmeasurer_measure(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_platformmeasurer_measure_run(
    ): Short

    /**
     * The transcriptview segment has 11 entries. Its constructor checksum is not among them; it
     * sits in the constructor group near the end.
     */
    external fun uniffi_zeron_mobile_checksum_method_transcriptview_attach(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_attach_subagent(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_close(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_frame(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_set_debug_entries(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_set_math(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_set_viewport(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_set_visual_source(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_toggle(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_toggle_detail(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_transcriptview_visual(
    ): Short

    /**
     * The orbrenderer segment has three entries, and like transcriptview it also has a constructor
     * entry further down.
     */
    external fun uniffi_zeron_mobile_checksum_method_orbrenderer_next_frame(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_orbrenderer_set_audio_levels(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_orbrenderer_set_orb(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminallistener_changed(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminallistener_bell(
    ): Short

    /**
     * The terminalsession segment has 22 entries, from clear_selection through wheel, which makes
     * it the second largest method group after coreclient.
     */
    external fun uniffi_zeron_mobile_checksum_method_terminalsession_clear_selection(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_click(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_close(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_detach(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_extend_selection(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_frame(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_info(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_is_direct(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_paste(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_phase(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_press(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_resize(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_revision(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_scroll_to_position(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_select(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_selection(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_set_dark(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_set_focused(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_text(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_title(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_type_text(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_terminalsession_wheel(
    ): Short

    /**
     * visuallistener has two entries. visualsession, which starts two declarations later, has
     * seven and closes the method checksums at title.
     */
    external fun uniffi_zeron_mobile_checksum_method_visuallistener_display(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visuallistener_frame(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_activate(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_attach(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_detach(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_pointer(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_set_appearance(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_slide(
    ): Short

    external fun uniffi_zeron_mobile_checksum_method_visualsession_title(
    ): Short

    /**
     * Constructor checksums come next: five entries from here through orbrenderer_new, under the
     * prefix uniffi_zeron_mobile_checksum_constructor_. They are separate from the method entries,
     * so a change in a constructor's parameters can show up even when no method of that type
     * changes.
     */
    external fun uniffi_zeron_mobile_checksum_constructor_captionfader_new(
    ): Short

    external fun uniffi_zeron_mobile_checksum_constructor_coreclient_new(
    ): Short

    external fun uniffi_zeron_mobile_checksum_constructor_textsystem_new(
    ): Short

    external fun uniffi_zeron_mobile_checksum_constructor_transcriptview_new(
    ): Short

    external fun uniffi_zeron_mobile_checksum_constructor_orbrenderer_new(
    ): Short

    /**
     * This is the only external here that returns Int instead of Short and is not named as a
     * checksum. It reports one value for the whole library rather than for a single item.
     */
    external fun ffi_zeron_mobile_uniffi_contract_version(
    ): Int
}
