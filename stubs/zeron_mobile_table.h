/* Generated from UniffiLib.kt (externals that the stand-in does not implement yet) and from
   uniffiCheckApiChecksums in Zeron_coreKt.kt (checksums). R/V/A: sync with value / sync void / async;
   last column: E = CoreException (NotImplemented), P = panic status (wrapper has no error type); G, S, B, C, K =
   CoreException (Unsupported) for a service that can't be had here (GitHub connect, Cloud sign-in, billing,
   Cloud, its vault), said in words by stub() in zeron_mobile.c. */
#define STUBS \
R(RB,fn_func_auth_callback_scheme,(ST st),P) \
A(fn_func_auth_exchange_code,(RB a,RB b),E) \
A(fn_func_auth_list_orgs,(RB a,RB b),E) \
A(fn_func_auth_refresh,(RB a,RB b,RB c),E) \
R(RB,fn_func_core_version,(ST st),P) \
R(RB,fn_func_debug_line_starts,(L a,RB b,F c,F d,RB e,ST st),P) \
R(RB,fn_func_fallback_harnesses,(ST st),P) \
R(RB,fn_func_file_mention_link,(RB a,B b,ST st),P) \
R(RB,fn_func_jwt_expiry,(RB a,ST st),P) \
R(RB,fn_func_layout_fixture_markdown,(ST st),P) \
R(RB,fn_func_math_font_data,(B a,ST st),P) \
R(L,fn_func_max_attachment_bytes,(ST st),P) \
R(RB,fn_func_parse_auth_callback,(RB a,ST st),P) \
R(RB,fn_func_parse_user_message,(RB a,ST st),P) \
R(I,fn_func_project_color_count,(ST st),P) \
R(I,fn_func_project_color_index,(RB a,ST st),P) \
R(RB,fn_func_reasoning_label,(RB a,ST st),P) \
R(RB,fn_func_relative_time_label,(L a,L b,ST st),P) \
R(RB,fn_func_wallpaper_render,(RB a,I b,I c,RB d,B e,ST st),P) \
R(F,fn_func_wallpaper_safe_opacity,(RB a,I b,I c,I d,I e,F f,F g,F h,ST st),P) \
R(RB,fn_func_workos_authorize_url,(RB a,ST st),P) \
V(fn_method_clientlistener_on_event,(L a,RB b,ST st),P) \
A(fn_method_coreclient_billing_checkout,(L a,RB b,RB c,RB d),B) \
A(fn_method_coreclient_billing_portal,(L a),B) \
A(fn_method_coreclient_cloud_enable,(L a),C) \
A(fn_method_coreclient_cloud_session_action,(L a,RB b,B c),E) \
A(fn_method_coreclient_create_cloud_project,(L a,RB b),C) \
A(fn_method_coreclient_create_cloud_session,(L a,RB b,RB c,RB d,RB e),C) \
A(fn_method_coreclient_create_worktree,(L a,RB b,RB c,RB d,RB e),E) \
V(fn_method_coreclient_delete_project,(L a,RB b,ST st),E) \
A(fn_method_coreclient_device_activate_account,(L a,RB b,RB c,RB d),E) \
A(fn_method_coreclient_device_forget_account,(L a,RB b,RB c,RB d),E) \
V(fn_method_coreclient_device_login_cancel,(L a,RB b,RB c,ST st),E) \
A(fn_method_coreclient_device_login_complete,(L a,RB b,RB c,RB d),E) \
A(fn_method_coreclient_device_login_poll,(L a,RB b,RB c,RB d),E) \
R(RB,fn_method_coreclient_execution_devices,(L a,ST st),E) \
R(RB,fn_method_coreclient_front_page,(L a,ST st),E) \
A(fn_method_coreclient_github_branches,(L a,RB b),E) \
A(fn_method_coreclient_github_connect_poll,(L a,RB b),G) \
A(fn_method_coreclient_github_connect_start,(L a),G) \
A(fn_method_coreclient_list_refs,(L a,RB b,RB c),E) \
V(fn_method_coreclient_preload_sessions,(L a,ST st),E) \
V(fn_method_coreclient_provider_login_cancel,(L a,RB b,ST st),S) \
A(fn_method_coreclient_provider_login_finish,(L a,RB b),S) \
A(fn_method_coreclient_provider_login_start,(L a,RB b,RB c),S) \
R(RB,fn_method_coreclient_pull_requests,(L a,ST st),E) \
A(fn_method_coreclient_register_push_target,(L a,RB b,RB c,RB d),E) \
V(fn_method_coreclient_rename_project,(L a,RB b,RB c,ST st),E) \
A(fn_method_coreclient_switch_ref,(L a,RB b,RB c,RB d),E) \
A(fn_method_coreclient_switch_session_ref,(L a,RB b,RB c),E) \
A(fn_method_coreclient_unregister_push_target,(L a),E) \
V(fn_method_coreclient_update_tokens,(L a,RB b,ST st),E) \
A(fn_method_coreclient_vault_activate,(L a,RB b,RB c),K) \
A(fn_method_coreclient_vault_forget,(L a,RB b,RB c),K) \
A(fn_method_coreclient_vault_put_api_key,(L a,RB b,RB c),K) \
A(fn_method_coreclient_vault_usage,(L a,RB b,RB c),K) \
V(fn_method_layoutlistener_frame_ready,(L a,L b,ST st),P) \
R(F,fn_method_platformmeasurer_measure,(L a,RB b,F c,B d,RB e,ST st),P) \
R(RB,fn_method_platformmeasurer_measure_run,(L a,RB b,F c,B d,RB e,ST st),P) \
A(fn_method_sessionhandle_begin_queued_edit,(L a,RB b,RB c),P) \
A(fn_method_sessionhandle_deliver_queued_now,(L a,RB b),E) \
A(fn_method_sessionhandle_finish_queued_edit,(L a,RB b,RB c,RB d),P) \
R(B,fn_method_sessionhandle_move_queued,(L a,RB b,I c,ST st),E) \
R(B,fn_method_sessionhandle_move_queued_by,(L a,RB b,I c,ST st),E) \
A(fn_method_sessionhandle_remove_queued,(L a,RB b),E) \
A(fn_method_sessionhandle_renew_queued_edit,(L a,RB b),P) \
A(fn_method_sessionhandle_send_queued_now,(L a,RB b),E) \
V(fn_method_terminallistener_bell,(L a,ST st),P) \
V(fn_method_terminallistener_changed,(L a,ST st),P) \
V(fn_method_uploadprogress_on_progress,(L a,D b,ST st),P) \
V(fn_method_visuallistener_display,(L a,RB b,ST st),P) \
V(fn_method_visuallistener_frame,(L a,RB b,ST st),P) \
V(fn_method_visualsession_activate,(L a,L b,ST st),P) \
V(fn_method_visualsession_attach,(L a,L b,B c,B d,ST st),P) \
V(fn_method_visualsession_detach,(L a,ST st),P) \
V(fn_method_visualsession_pointer,(L a,L b,RB c,F d,F e,ST st),P) \
V(fn_method_visualsession_set_appearance,(L a,B b,ST st),P) \
V(fn_method_visualsession_slide,(L a,L b,F c,ST st),P) \
R(RB,fn_method_visualsession_title,(L a,ST st),P) \
V(fn_method_voicemedialistener_on_request,(L a,RB b,ST st),P) \
V(fn_method_voicesessionlistener_on_voice_closed,(L a,RB b,ST st),P) \
V(fn_method_voicesessionlistener_on_voice_state,(L a,RB b,ST st),P)

#define CHECKSUMS \
C(func_core_version,46096)C(func_auth_callback_scheme,8202)C(func_auth_exchange_code,47073) \
C(func_auth_list_orgs,21299)C(func_auth_production_edge_url,61532)C(func_auth_refresh,53630) \
C(func_fallback_harnesses,7289)C(func_fallback_models,37563)C(func_harness_label,26297) \
C(func_jwt_expiry,29460)C(func_max_attachment_bytes,43171)C(func_model_label,26905) \
C(func_parse_auth_callback,22318)C(func_parse_user_message,19553)C(func_project_color_count,30925) \
C(func_project_color_index,14874)C(func_reasoning_label,22513)C(func_relative_time_label,32740) \
C(func_workos_authorize_url,35994)C(func_agent_login_rules,18451)C(func_file_mention_link,14340) \
C(func_default_voice_styles,30650)C(func_voice_host_capability,32424)C(func_debug_line_starts,43822) \
C(func_layout_fixture_markdown,37734)C(func_math_font_data,16862)C(func_wallpaper_render,28318) \
C(func_wallpaper_safe_opacity,57056)C(method_captionfader_frame,19899)C(method_clientlistener_on_event,55106) \
C(method_coreclient_archive_session,22530)C(method_coreclient_archived_sessions,33517) \
C(method_coreclient_assign_section,63363)C(method_coreclient_child_sessions,10159) \
C(method_coreclient_close_session,11270)C(method_coreclient_cloud_models,32016) \
C(method_coreclient_connectivity,51284)C(method_coreclient_create_project,59427) \
C(method_coreclient_create_section,53295)C(method_coreclient_create_session,13340) \
C(method_coreclient_create_worktree,42932)C(method_coreclient_delete_project,3844) \
C(method_coreclient_delete_section,25270)C(method_coreclient_delete_session,31581) \
C(method_coreclient_device_id,9469)C(method_coreclient_devices,57985) \
C(method_coreclient_execution_devices,15578)C(method_coreclient_front_page,3792) \
C(method_coreclient_is_demo,28119)C(method_coreclient_list_folders,2324) \
C(method_coreclient_list_harnesses,2345)C(method_coreclient_list_models,23103) \
C(method_coreclient_list_refs,27606)C(method_coreclient_mark_seen,64234)C(method_coreclient_move_pin,26081) \
C(method_coreclient_network_path_changed,38164)C(method_coreclient_on_background,34188) \
C(method_coreclient_on_foreground,37345)C(method_coreclient_open_session,32134) \
C(method_coreclient_org_id,50248)C(method_coreclient_pin_session,14361) \
C(method_coreclient_pin_session_at,16727)C(method_coreclient_place_session,55306) \
C(method_coreclient_preload_sessions,4026)C(method_coreclient_project,50153) \
C(method_coreclient_projectless_sessions,26434)C(method_coreclient_projects,15952) \
C(method_coreclient_pull_requests,6395)C(method_coreclient_read_attachment,50982) \
C(method_coreclient_register_push_target,33942)C(method_coreclient_rename_project,6571) \
C(method_coreclient_rename_section,28642)C(method_coreclient_rename_session,49666) \
C(method_coreclient_search,33140)C(method_coreclient_search_files,31096)C(method_coreclient_session,12772) \
C(method_coreclient_session_config,4276)C(method_coreclient_session_row,10938) \
C(method_coreclient_set_network_online,33835)C(method_coreclient_set_section_collapsed,55017) \
C(method_coreclient_set_session_config,56055)C(method_coreclient_shutdown,4352) \
C(method_coreclient_switch_ref,45706)C(method_coreclient_switch_session_ref,42409) \
C(method_coreclient_unarchive_session,9932)C(method_coreclient_unpin_session,9102) \
C(method_coreclient_unregister_push_target,55720)C(method_coreclient_update_tokens,39229) \
C(method_coreclient_upload_attachment,21501)C(method_coreclient_user_id,27711) \
C(method_coreclient_warm_direct,53016)C(method_coreclient_workspace,42501) \
C(method_coreclient_workspace_revision,48105)C(method_coreclient_billing_checkout,44997) \
C(method_coreclient_billing_portal,46565)C(method_coreclient_billing_status,46884) \
C(method_coreclient_cloud_enable,14325)C(method_coreclient_cloud_session_action,15998) \
C(method_coreclient_cloud_sessions,26705)C(method_coreclient_cloud_status,39260) \
C(method_coreclient_create_cloud_project,24057)C(method_coreclient_create_cloud_session,22992) \
C(method_coreclient_github_branches,21291)C(method_coreclient_github_connect_poll,35425) \
C(method_coreclient_github_connect_start,57895)C(method_coreclient_github_repos,61075) \
C(method_coreclient_provider_login_cancel,34870)C(method_coreclient_provider_login_finish,22587) \
C(method_coreclient_provider_login_start,44873)C(method_coreclient_vault_accounts,18199) \
C(method_coreclient_vault_activate,50516)C(method_coreclient_vault_forget,1028) \
C(method_coreclient_vault_put_api_key,28404)C(method_coreclient_vault_status,51383) \
C(method_coreclient_vault_usage,58618)C(method_coreclient_create_side_chat,48923) \
C(method_coreclient_fork_side_chat,15467)C(method_coreclient_device_activate_account,7247) \
C(method_coreclient_device_agent_accounts,45781)C(method_coreclient_device_forget_account,47260) \
C(method_coreclient_device_login_cancel,47230)C(method_coreclient_device_login_complete,32418) \
C(method_coreclient_device_login_poll,8555)C(method_coreclient_device_login_start,47566) \
C(method_coreclient_set_harness_enabled,59215)C(method_coreclient_start_voice,62086) \
C(method_coreclient_attach_terminal,239)C(method_coreclient_open_terminal,53658) \
C(method_uploadprogress_on_progress,40458)C(method_sessionhandle_subagents,16247) \
C(method_sessionhandle_begin_queued_edit,9014)C(method_sessionhandle_chat_id,51345) \
C(method_sessionhandle_clear_queue_error,4521)C(method_sessionhandle_composer,12678) \
C(method_sessionhandle_deliver_queued_now,65003)C(method_sessionhandle_enqueue,37832) \
C(method_sessionhandle_finish_queued_edit,60901)C(method_sessionhandle_interrupt,42793) \
C(method_sessionhandle_mark_seen,7987)C(method_sessionhandle_message_text,60913) \
C(method_sessionhandle_move_queued,39105)C(method_sessionhandle_move_queued_by,49631) \
C(method_sessionhandle_remove_queued,25599)C(method_sessionhandle_renew_queued_edit,7655) \
C(method_sessionhandle_respond_input,8132)C(method_sessionhandle_retry_delivery,40707) \
C(method_sessionhandle_send,6874)C(method_sessionhandle_send_queued_now,62831) \
C(method_sessionhandle_set_view_attached,11843)C(method_sessionhandle_transcript_status,12910) \
C(method_voicecall_complete_media,130)C(method_voicecall_set_muted,41942)C(method_voicecall_stop,33696) \
C(method_voicemedialistener_on_request,10473)C(method_voicesessionlistener_on_voice_state,7593) \
C(method_voicesessionlistener_on_voice_closed,14100)C(method_layoutframe_build_micros,17231) \
C(method_layoutframe_display,61509)C(method_layoutframe_index_at,7764)C(method_layoutframe_index_of,52386) \
C(method_layoutframe_message_text,60311)C(method_layoutframe_placement,14501) \
C(method_layoutframe_plain_text,48003)C(method_layoutframe_prepared_heap_bytes,13545) \
C(method_layoutframe_revision,35752)C(method_layoutframe_row_count,53856)C(method_layoutframe_rows_in,18475) \
C(method_layoutframe_style_count,46371)C(method_layoutframe_styles,21725) \
C(method_layoutframe_total_height,27147)C(method_layoutframe_width,16219) \
C(method_layoutlistener_frame_ready,31990)C(method_platformmeasurer_measure,59931) \
C(method_platformmeasurer_measure_run,60773)C(method_transcriptview_attach,3138) \
C(method_transcriptview_attach_subagent,48195)C(method_transcriptview_close,21021) \
C(method_transcriptview_frame,19133)C(method_transcriptview_set_debug_entries,54762) \
C(method_transcriptview_set_math,28799)C(method_transcriptview_set_viewport,43528) \
C(method_transcriptview_set_visual_source,22890)C(method_transcriptview_toggle,51051) \
C(method_transcriptview_toggle_detail,17098)C(method_transcriptview_visual,55147) \
C(method_orbrenderer_next_frame,6064)C(method_orbrenderer_set_audio_levels,53067) \
C(method_orbrenderer_set_orb,18211)C(method_terminallistener_changed,61898) \
C(method_terminallistener_bell,37692)C(method_terminalsession_clear_selection,21594) \
C(method_terminalsession_click,11833)C(method_terminalsession_close,29698) \
C(method_terminalsession_detach,65237)C(method_terminalsession_extend_selection,45725) \
C(method_terminalsession_frame,53573)C(method_terminalsession_info,8072) \
C(method_terminalsession_is_direct,18472)C(method_terminalsession_paste,28012) \
C(method_terminalsession_phase,64436)C(method_terminalsession_press,56661)C(method_terminalsession_resize,699) \
C(method_terminalsession_revision,13209)C(method_terminalsession_scroll_to_position,4743) \
C(method_terminalsession_select,8881)C(method_terminalsession_selection,61503) \
C(method_terminalsession_set_dark,45170)C(method_terminalsession_set_focused,3922) \
C(method_terminalsession_text,16779)C(method_terminalsession_title,3478) \
C(method_terminalsession_type_text,34975)C(method_terminalsession_wheel,32525) \
C(method_visuallistener_display,33821)C(method_visuallistener_frame,6525) \
C(method_visualsession_activate,24011)C(method_visualsession_attach,52504)C(method_visualsession_detach,6554) \
C(method_visualsession_pointer,37846)C(method_visualsession_set_appearance,2236) \
C(method_visualsession_slide,15641)C(method_visualsession_title,12743)C(constructor_captionfader_new,15591) \
C(constructor_coreclient_new,27504)C(constructor_textsystem_new,55727)C(constructor_transcriptview_new,26914) \
C(constructor_orbrenderer_new,46989)
