/*
 * Connects Kotlin to the native core library through the UniFFI calling scheme. Each synchronous
 * public function lowers its Kotlin arguments with FfiConverter objects and calls the matching
 * UniffiLib symbol with a UniffiRustCallStatus that the native side fills in; the returned value
 * is lifted only after uniffiCheckCallStatus has accepted that status. Suspending functions
 * instead get a future handle back and drive it through uniffiRustCallAsync. That function parks a
 * coroutine continuation in uniffiContinuationHandleMap between polls, then completes, checks and
 * frees the future. Calls in the other direction, from native code into Kotlin callbacks, go
 * through the uniffiTraitInterfaceCall helpers, which turn thrown exceptions into status codes
 * rather than letting them cross the boundary. A contract-version check and a long list of
 * per-item checksums compare the native library against values fixed in this file and throw
 * RuntimeException on the first difference.
 */
package uniffi.zeron_core

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Status code for a call that returned normally. The three call codes are Bytes because
 * UniffiRustCallStatus.code is a Byte field, as the assignments in the trait-call helpers below
 * show.
 */
const val UNIFFI_CALL_SUCCESS: Byte = 0.toByte()

/**
 * Status code for a declared error. uniffiTraitInterfaceCallWithError writes it together with the
 * buffer from lowerError. On the Kotlin side, uniffiCheckCallStatus hands a status it recognises
 * as an error to the error handler's lift.
 */
const val UNIFFI_CALL_ERROR: Byte = 1.toByte()

/**
 * Status code for an unexpected failure. Both trait-call helpers write it alongside the
 * stack-trace text of the caught exception, or an empty string if that text could not be built.
 */
const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2.toByte()

// Callback return codes
internal const val UNIFFI_CALLBACK_SUCCESS = 0

/**
 * The callback codes use the same numbers as the call status codes, 0, 1 and 2, but are typed as
 * Int rather than Byte, so the two sets cannot be swapped without a conversion.
 */
internal const val UNIFFI_CALLBACK_ERROR = 1

/**
 * Same value as UNIFFI_CALL_UNEXPECTED_ERROR, kept as an Int for the callback side.
 */
internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

/**
 * Slot 0 of a callback table, the index named for the free entry; no other slot index is defined
 * in this file.
 */
internal const val IDX_CALLBACK_FREE: Int = 0

/**
 * Poll result that ends the loop in uniffiRustCallAsync. After the continuation resumes with this
 * value, the future is completed and freed.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()

/**
 * Any poll result other than READY, this one included, makes uniffiRustCallAsync register a fresh
 * continuation and poll the same future again.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_WAKE = 1.toByte()

// Start and step of the callback handle counter
internal const val UNIFFI_HANDLEMAP_INITIAL = 1L

/**
 * Taken as start and step, 1 and 2 give the handles 1, 3, 5 and so on, so every such handle is odd
 * and none is 0.
 */
internal const val UNIFFI_HANDLEMAP_DELTA = 2L

/**
 * Checks the status of a finished Rust call.
 *
 * An error status is turned into an exception by [errorHandler]; a panic becomes an
 * [InternalException] carrying the panic message if Rust sent one.
 */
internal fun <E : Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    // The order of the tests sets the priority: success returns at once, then a declared error,
    // then a panic. A status that matches none of these predicates falls through to the final
    // branch, so an unknown code is never silently treated as success.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler builds the typed exception from the error buffer and it is thrown here. The
        // caller's captured return value is therefore never handed back for a failed call.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a RustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            // A buffer with a length above 0 is read as a string and becomes the exception
            // message. The len test is what chooses between this branch and the fixed message
            // below.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            // An empty panic buffer cannot be lifted into useful text, so a fixed message stands
            // in for it.
            throw InternalException("Rust panic")
        }
    } else {
        // Reached only when the code matched none of the three predicates above.
        throw InternalException("Unknown rust call status: $status.code")
    }
}

/**
 * Runs one native call with a fresh status object and converts that status into an exception
 * before giving back the result. Because the function is inline, the callback body is copied into
 * each caller instead of being allocated as a lambda object, and the type parameter U lets one
 * helper serve every return kind.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    // A new status for each call. It is passed to the callback, which hands it to the native
    // function to fill in.
    var status = UniffiRustCallStatus()
    // The value is captured before the status is examined. On an error or panic status, whatever
    // the native side returned is discarded, because the check on the next line throws first.
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    // Reached only when uniffiCheckCallStatus returned without throwing, so the value belongs to a
    // call whose status was accepted as success.
    return return_value
}

/**
 * Used by the native functions that declare no error type. A panic still becomes InternalException
 * through uniffiCheckCallStatus; what an error status turns into is left to
 * UniffiNullRustCallStatusErrorHandler.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // The explicit type fixes E to InternalException, so uniffiRustCallWithError's type parameters
    // resolve even though these calls have no declared error type.
    val errorHandler: UniffiRustCallStatusErrorHandler<InternalException> =
        UniffiNullRustCallStatusErrorHandler
    // The callback is passed straight through, so the status it receives is the one created inside
    // uniffiRustCallWithError.
    return uniffiRustCallWithError(errorHandler, callback)
}

// Invoke the callbacks in an "ffi_trait call".  This catches exceptions from the call and
// writes them to the call status as an unexpected error.
@Suppress("UNCHECKED_CAST")
fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // makeCall runs first, and writeReturn receives its result only if makeCall returned. A
    // throwing call therefore never writes a return value. An exception thrown by writeReturn
    // itself is caught and reported the same way.
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Building the stack-trace text can itself fail, so it has its own try. On failure the
        // unexpected-error status carries an empty string rather than leaving the status unset.
        val message =
            try {
                e.stackTraceToString()
            } catch (e1: Throwable) {
                ""
            }
        // Code and buffer are set together, so the native side never sees an error code without
        // its text. Only kotlin.Exception is caught: a Throwable that is not an Exception leaves
        // the status untouched and propagates out of this function.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        // The text travels back in error_buf, the same field the Kotlin side reads in
        // uniffiCheckCallStatus when a native call fails.
        callStatus.error_buf = FfiConverterString.lower(message)
    }
}

// Invoke the callbacks in an "ffi_trait call".  This variant is for callbacks that throw an error:
// an exception of type E is lowered as an expected error, anything else as an unexpected one.
@Suppress("UNCHECKED_CAST")
inline fun <T, reified E : kotlin.Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    // Follows the same flow as uniffiTraitInterfaceCall. The difference is that exceptions of the
    // reified type E are reported as declared errors, while everything else is reported as
    // unexpected.
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // E is reified, so this is a real runtime type test. For example, with E set to
        // CoreException, a thrown CoreException takes this branch and an IllegalStateException
        // takes the else branch.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            // lowerError turns the caught exception into a buffer. Code 1 tells the native caller
            // to read that buffer as its declared error type rather than as plain text.
            callStatus.error_buf = lowerError(e)
        } else {
            // Here the message is held in a var that stays empty if stackTraceToString throws. The
            // resulting status matches what uniffiTraitInterfaceCall writes in the same situation.
            var message = ""
            try {
                message = e.stackTraceToString()
            } catch (e1: Throwable) {
                // keep the empty message
            }
            // The same unexpected-error pair as in uniffiTraitInterfaceCall: code 2 and the
            // lowered text.
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(message)
        }
    }
}

/**
 * On a top-level function, Synchronized locks the file's facade class, so concurrent lookups run
 * one at a time. The body only reads a system property.
 */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The key embeds componentName. For example, a component named core reads the property
    // uniffi.component.core.libraryOverride.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    // A set property replaces the default outright, and its value is returned as given without
    // further checks.
    if (libOverride != null) {
        return libOverride
    }
    // The fallback name does not depend on componentName; every component without an override gets
    // this same library name.
    return "zeron_mobile"
}

/**
 * Compares the contract version reported by the native library with the one this file expects. Any
 * difference throws RuntimeException, so a library built for another contract is refused before
 * its functions are relied on through these bindings.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    val scaffoldingContractVersion = lib.ffi_zeron_mobile_uniffi_contract_version()
    // The expected value is fixed, and the test on the next line is exact equality, so a library
    // reporting either a higher or a lower version is rejected alike.
    val bindingsContractVersion = 30
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each item's checksum, as reported by the native library, must equal the constant written beside
 * it. The first mismatch throws, so later items are not checked at all. Items are ordered as free
 * functions first, then object methods grouped by owning object, then constructors; a new native
 * item needs its own pair of lines here.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Int.toShort keeps the low 16 bits, so a constant above 32767 wraps negative. For example,
    // 46096 becomes 46096 − 65536 = −19440. Both sides are Shorts, so the comparison works on the
    // same 16-bit pattern.
    if (lib.uniffi_zeron_mobile_checksum_func_core_version() != 46096.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_auth_callback_scheme() != 8202.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_auth_exchange_code() != 47073.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_auth_list_orgs() != 21299.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_auth_production_edge_url() != 61532.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_auth_refresh() != 53630.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_fallback_harnesses() != 7289.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_fallback_models() != 37563.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_harness_label() != 26297.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_jwt_expiry() != 29460.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_max_attachment_bytes() != 43171.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_model_label() != 26905.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_parse_auth_callback() != 22318.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_parse_user_message() != 19553.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_project_color_count() != 30925.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_project_color_index() != 14874.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_reasoning_label() != 22513.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_relative_time_label() != 32740.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_workos_authorize_url() != 35994.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The checks for free functions continue past the auth, label and parsing items with the
    // remaining functions, ending at wallpaper_safe_opacity.
    if (lib.uniffi_zeron_mobile_checksum_func_agent_login_rules() != 18451.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_file_mention_link() != 14340.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_default_voice_styles() != 30650.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_voice_host_capability() != 32424.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_debug_line_starts() != 43822.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_layout_fixture_markdown() != 37734.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_math_font_data() != 16862.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_wallpaper_render() != 28318.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_func_wallpaper_safe_opacity() != 57056.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Method checksums begin here, grouped by the object that owns them, starting with
    // captionfader.
    if (lib.uniffi_zeron_mobile_checksum_method_captionfader_frame() != 19899.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The clientlistener entry is a single method, on_event.
    if (lib.uniffi_zeron_mobile_checksum_method_clientlistener_on_event() != 55106.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The coreclient group is by far the largest and runs through open_terminal. Reordering the
    // native methods does not matter here, because each one is looked up by its own function.
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_archive_session() != 22530.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_archived_sessions() != 33517.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_assign_section() != 63363.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_child_sessions() != 10159.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_close_session() != 11270.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_cloud_models() != 32016.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_connectivity() != 51284.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_project() != 59427.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_section() != 53295.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_session() != 13340.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_worktree() != 42932.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_delete_project() != 3844.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_delete_section() != 25270.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_delete_session() != 31581.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_id() != 9469.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_devices() != 57985.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_execution_devices() != 15578.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_front_page() != 3792.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_is_demo() != 28119.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_list_folders() != 2324.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_list_harnesses() != 2345.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_list_models() != 23103.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_list_refs() != 27606.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_mark_seen() != 64234.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_move_pin() != 26081.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_network_path_changed() != 38164.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_on_background() != 34188.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_on_foreground() != 37345.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_open_session() != 32134.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_org_id() != 50248.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_pin_session() != 14361.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_pin_session_at() != 16727.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_place_session() != 55306.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_preload_sessions() != 4026.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_project() != 50153.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_projectless_sessions() != 26434.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_projects() != 15952.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_pull_requests() != 6395.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_read_attachment() != 50982.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_register_push_target() != 33942.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_rename_project() != 6571.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_rename_section() != 28642.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_rename_session() != 49666.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_search() != 33140.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_search_files() != 31096.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_session() != 12772.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_session_config() != 4276.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_session_row() != 10938.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_set_network_online() != 33835.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_set_section_collapsed() != 55017.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_set_session_config() != 56055.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_shutdown() != 4352.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_switch_ref() != 45706.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_switch_session_ref() != 42409.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_unarchive_session() != 9932.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_unpin_session() != 9102.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_unregister_push_target() != 55720.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_update_tokens() != 39229.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_upload_attachment() != 21501.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_user_id() != 27711.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_warm_direct() != 53016.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_workspace() != 42501.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_workspace_revision() != 48105.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_billing_checkout() != 44997.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_billing_portal() != 46565.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_billing_status() != 46884.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_cloud_enable() != 14325.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_cloud_session_action() != 15998.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_cloud_sessions() != 26705.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_cloud_status() != 39260.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_cloud_project() != 24057.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_cloud_session() != 22992.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_github_branches() != 21291.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_github_connect_poll() != 35425.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_github_connect_start() != 57895.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_github_repos() != 61075.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_provider_login_cancel() != 34870.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_provider_login_finish() != 22587.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_provider_login_start() != 44873.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_vault_accounts() != 18199.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_vault_activate() != 50516.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_vault_forget() != 1028.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_vault_put_api_key() != 28404.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_vault_status() != 51383.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_vault_usage() != 58618.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_create_side_chat() != 48923.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_fork_side_chat() != 15467.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_activate_account() != 7247.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_agent_accounts() != 45781.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_forget_account() != 47260.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_login_cancel() != 47230.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_login_complete() != 32418.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_login_poll() != 8555.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_device_login_start() != 47566.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_set_harness_enabled() != 59215.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_start_voice() != 62086.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constants below 32768, such as 239 here, pass through toShort unchanged. Only the larger
    // ones wrap negative.
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_attach_terminal() != 239.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_coreclient_open_terminal() != 53658.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Checks for the objects after coreclient start here: uploadprogress, then sessionhandle, with
    // its queue, edit and delivery methods.
    if (lib.uniffi_zeron_mobile_checksum_method_uploadprogress_on_progress() != 40458.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_subagents() != 16247.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_begin_queued_edit() != 9014.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_chat_id() != 51345.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_clear_queue_error() != 4521.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_composer() != 12678.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_deliver_queued_now() != 65003.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_enqueue() != 37832.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_finish_queued_edit() != 60901.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_interrupt() != 42793.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_mark_seen() != 7987.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_message_text() != 60913.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_move_queued() != 39105.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_move_queued_by() != 49631.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_remove_queued() != 25599.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_renew_queued_edit() != 7655.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_respond_input() != 8132.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_retry_delivery() != 40707.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_send() != 6874.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_send_queued_now() != 62831.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_set_view_attached() != 11843.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_sessionhandle_transcript_status() != 12910.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // voicecall methods come next, followed by the two voice listener groups.
    if (lib.uniffi_zeron_mobile_checksum_method_voicecall_complete_media() != 130.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_voicecall_set_muted() != 41942.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_voicecall_stop() != 33696.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_voicemedialistener_on_request() != 10473.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_voicesessionlistener_on_voice_state() != 7593.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_voicesessionlistener_on_voice_closed() != 14100.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // layoutframe methods, then the single-method layoutlistener and the two platformmeasurer
    // methods.
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_build_micros() != 17231.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_display() != 61509.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_index_at() != 7764.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_index_of() != 52386.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_message_text() != 60311.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_placement() != 14501.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_plain_text() != 48003.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_prepared_heap_bytes() != 13545.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_revision() != 35752.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_row_count() != 53856.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_rows_in() != 18475.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_style_count() != 46371.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_styles() != 21725.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_total_height() != 27147.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutframe_width() != 16219.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_layoutlistener_frame_ready() != 31990.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_platformmeasurer_measure() != 59931.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_platformmeasurer_measure_run() != 60773.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // transcriptview methods, followed by orbrenderer.
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_attach() != 3138.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_attach_subagent() != 48195.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_close() != 21021.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_frame() != 19133.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_set_debug_entries() != 54762.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_set_math() != 28799.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_set_viewport() != 43528.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_set_visual_source() != 22890.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_toggle() != 51051.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_toggle_detail() != 17098.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_transcriptview_visual() != 55147.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_orbrenderer_next_frame() != 6064.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_orbrenderer_set_audio_levels() != 53067.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_orbrenderer_set_orb() != 18211.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // terminallistener methods, then the terminalsession group, which runs through wheel.
    if (lib.uniffi_zeron_mobile_checksum_method_terminallistener_changed() != 61898.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminallistener_bell() != 37692.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_clear_selection() != 21594.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_click() != 11833.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_close() != 29698.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_detach() != 65237.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_extend_selection() != 45725.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_frame() != 53573.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_info() != 8072.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_is_direct() != 18472.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_paste() != 28012.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_phase() != 64436.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_press() != 56661.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_resize() != 699.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_revision() != 13209.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_scroll_to_position() != 4743.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_select() != 8881.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_selection() != 61503.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_set_dark() != 45170.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_set_focused() != 3922.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_text() != 16779.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_title() != 3478.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_type_text() != 34975.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_terminalsession_wheel() != 32525.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // visuallistener and visualsession groups close the method checks.
    if (lib.uniffi_zeron_mobile_checksum_method_visuallistener_display() != 33821.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visuallistener_frame() != 6525.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_activate() != 24011.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_attach() != 52504.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_detach() != 6554.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_pointer() != 37846.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_set_appearance() != 2236.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_slide() != 15641.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_method_visualsession_title() != 12743.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructor checksums come last; only five objects expose a constructor checked here.
    if (lib.uniffi_zeron_mobile_checksum_constructor_captionfader_new() != 15591.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_constructor_coreclient_new() != 27504.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_constructor_textsystem_new() != 55727.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_constructor_transcriptview_new() != 26914.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_zeron_mobile_checksum_constructor_orbrenderer_new() != 46989.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("NAME_SHADOWING")
internal fun uniffiEnsureInitialized() {
    // IntegrityCheckingUniffiLib is initialized before UniffiLib. The version and checksum checks
    // above take the former, while every public function below calls the latter.
    IntegrityCheckingUniffiLib.ensureInitialized()
    UniffiLib.ensureInitialized()
}

// Continuations of pending Rust futures, keyed by the handle passed to the poll function
val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

// Polls a Rust future until it is ready, then completes and lifts its result.
// The future is freed in every case, also when polling or completing throws.
internal suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    // The try/finally encloses both the poll loop and completion. If the coroutine is cancelled
    // while suspended, suspendCancellableCoroutine throws CancellationException, and the future is
    // still freed on the way out.
    try {
        // A do-while loop, so the future is polled at least once even if it was ready from the
        // start.
        do {
            // Each round registers the current continuation in uniffiContinuationHandleMap and
            // passes its Long handle, not the object itself, across the boundary. The Byte the
            // continuation resumes with becomes pollResult.
            val pollResult =
                suspendCancellableCoroutine<Byte> { continuation ->
                    pollFunc(
                        rustFuture,
                        uniffiRustFutureContinuationCallbackImpl,
                        uniffiContinuationHandleMap.insert(continuation),
                    )
                }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // Completion runs through uniffiRustCallWithError, so a failed future throws through
        // errorHandler and liftFunc never sees its output. For example, an authRefresh whose
        // future ends in a declared error surfaces as the exception built by
        // CoreException.ErrorHandler.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) },
        )
    } finally {
        // freeFunc receives the same future handle as pollFunc and completeFunc. On the success
        // path it runs after completion, because the finally block follows the return expression's
        // evaluation.
        freeFunc(rustFuture)
    }
}

// Runs the block and destroys the receiver afterwards, ignoring errors from destroy.
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // The block's result is the value of the whole expression. If the block throws, destroy
        // still runs and the block's exception then continues upward.
        block(this)
    } finally {
        try {
            // A safe call, so a null receiver skips destroy; this is what lets use accept nullable
            // Disposables.
            this?.destroy()
        } catch (e: Throwable) {
            // errors while destroying are ignored
        }
    }

// Use a `java.lang.ref.Cleaner` where the platform has it, otherwise fall back to the JNA cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Class.forName only probes whether the class exists. A missing class takes the catch
        // branch before JavaLangRefCleaner is constructed.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Only ClassNotFoundException selects the JNA cleaner. Any other exception from the probe
        // propagates out of create.
        UniffiJnaCleaner()
    }

// Public interface members begin here.

fun coreVersion(): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_core_version(status)
        },
    )

/**
 * Takes no arguments. The native symbol receives only the status, and the returned buffer is
 * lifted as a String once the status has been accepted.
 */
fun authCallbackScheme(): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_auth_callback_scheme(status)
        },
    )

/**
 * An async entry point. The native call starts a future and returns its Long handle at once, with
 * both strings lowered in parameter order. The three lambdas poll, complete and free that future
 * using the rust_buffer variants, matching a result that arrives as a buffer, which
 * FfiConverterTypeAuthExchange then lifts. Throws declares CoreException so that Java callers see
 * it as checked.
 */
@Throws(CoreException::class)
suspend fun authExchangeCode(
    edgeUrl: String,
    code: String,
): AuthExchange =
    uniffiRustCallAsync(
        UniffiLib.uniffi_zeron_mobile_fn_func_auth_exchange_code(
            FfiConverterString.lower(edgeUrl),
            FfiConverterString.lower(code),
        ),
        { future, callback, continuation ->
            UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeAuthExchange.lift(it) },
        CoreException.ErrorHandler,
    )

/**
 * Uses the same future pattern as authExchangeCode. Only the lift differs: the completed buffer is
 * read by FfiConverterSequenceTypeAuthOrg into a List of AuthOrg.
 */
@Throws(CoreException::class)
suspend fun authListOrgs(
    edgeUrl: String,
    accessToken: String,
): List<AuthOrg> =
    uniffiRustCallAsync(
        UniffiLib.uniffi_zeron_mobile_fn_func_auth_list_orgs(
            FfiConverterString.lower(edgeUrl),
            FfiConverterString.lower(accessToken),
        ),
        { future, callback, continuation ->
            UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
        { FfiConverterSequenceTypeAuthOrg.lift(it) },
        CoreException.ErrorHandler,
    )

/**
 * Synchronous, with no arguments. It follows the same status-then-lift path as coreVersion.
 */
fun authProductionEdgeUrl(): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_auth_production_edge_url(status)
        },
    )

/**
 * organizationId may be null. FfiConverterOptionalString carries null across as an absent value,
 * so omitting it is a valid call rather than an error on the Kotlin side. The future is driven
 * exactly as in authExchangeCode and lifted into AuthTokens.
 */
@Throws(CoreException::class)
suspend fun authRefresh(
    edgeUrl: String,
    refreshToken: String,
    organizationId: String?,
): AuthTokens =
    uniffiRustCallAsync(
        UniffiLib.uniffi_zeron_mobile_fn_func_auth_refresh(
            FfiConverterString.lower(edgeUrl),
            FfiConverterString.lower(refreshToken),
            FfiConverterOptionalString.lower(organizationId),
        ),
        { future, callback, continuation ->
            UniffiLib.ffi_zeron_mobile_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation -> UniffiLib.ffi_zeron_mobile_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_zeron_mobile_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeAuthTokens.lift(it) },
        CoreException.ErrorHandler,
    )

/**
 * Synchronous, with no arguments. The returned buffer is lifted by
 * FfiConverterSequenceTypeHarnessInfo into a List of HarnessInfo.
 */
fun fallbackHarnesses(): List<HarnessInfo> =
    FfiConverterSequenceTypeHarnessInfo.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_fallback_harnesses(status)
        },
    )

/**
 * harness is lowered as a string and placed before the status argument, the position every
 * synchronous native symbol in this file expects.
 */
fun fallbackModels(harness: String): List<ModelInfo> =
    FfiConverterSequenceTypeModelInfo.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_fallback_models(FfiConverterString.lower(harness), status)
        },
    )

/**
 * A string in, a string out. Any native panic reaches the caller as InternalException through
 * uniffiRustCall.
 */
fun harnessLabel(harness: String): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_harness_label(FfiConverterString.lower(harness), status)
        },
    )

/**
 * The result is optional: FfiConverterOptionalLong gives null when the native side reports no
 * value for the given jwt. That case does not throw; only a failing status does.
 */
fun jwtExpiry(jwt: String): Long? =
    FfiConverterOptionalLong.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_jwt_expiry(FfiConverterString.lower(jwt), status)
        },
    )

/**
 * Lifted through FfiConverterULong, so a value above Long.MAX_VALUE keeps its magnitude instead of
 * reading as negative.
 */
fun maxAttachmentBytes(): ULong =
    FfiConverterULong.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_max_attachment_bytes(status)
        },
    )

/**
 * Two strings are lowered in order, harness then model, followed by the status.
 */
fun modelLabel(
    harness: String,
    model: String,
): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_model_label(
                FfiConverterString.lower(harness),
                FfiConverterString.lower(model),
                status,
            )
        },
    )

/**
 * FfiConverterOptionalTypeAuthCallback yields null whenever the native side answers with no
 * AuthCallback for the url. A failing status still throws instead of returning null.
 */
fun parseAuthCallback(url: String): AuthCallback? =
    FfiConverterOptionalTypeAuthCallback.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_parse_auth_callback(FfiConverterString.lower(url), status)
        },
    )

/**
 * Unlike parseAuthCallback, the result is not optional: every accepted call yields a
 * ParsedUserMessage.
 */
fun parseUserMessage(content: String): ParsedUserMessage =
    FfiConverterTypeParsedUserMessage.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_parse_user_message(FfiConverterString.lower(content), status)
        },
    )

/**
 * Returned as UInt through FfiConverterUInt, so the full unsigned 32-bit range is kept.
 */
fun projectColorCount(): UInt =
    FfiConverterUInt.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_project_color_count(status)
        },
    )

/**
 * spacePath is lowered as a string. The UInt result is lifted without any range check in this
 * wrapper.
 */
fun projectColorIndex(spacePath: String): UInt =
    FfiConverterUInt.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_project_color_index(FfiConverterString.lower(spacePath), status)
        },
    )

/**
 * A single string is lowered, and the label comes back as a String.
 */
fun reasoningLabel(level: String): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_reasoning_label(FfiConverterString.lower(level), status)
        },
    )

/**
 * Both millisecond values are passed explicitly through FfiConverterLong, so this wrapper itself
 * reads no clock. Passing the same nowMs to several calls gives them one shared reference time.
 */
fun relativeTimeLabel(
    atMs: Long,
    nowMs: Long,
): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_relative_time_label(
                FfiConverterLong.lower(atMs),
                FfiConverterLong.lower(nowMs),
                status,
            )
        },
    )

/**
 * state is lowered as a string, and the returned String is lifted unchanged.
 */
fun workosAuthorizeUrl(state: String): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_workos_authorize_url(FfiConverterString.lower(state), status)
        },
    )

/**
 * The record result is lifted by FfiConverterTypeAgentLoginRules from the buffer returned for the
 * given harness.
 */
fun agentLoginRules(harness: String): AgentLoginRules =
    FfiConverterTypeAgentLoginRules.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_agent_login_rules(FfiConverterString.lower(harness), status)
        },
    )

/**
 * isDir crosses through FfiConverterBoolean after path, so the native side receives both values in
 * parameter order.
 */
fun fileMentionLink(
    path: String,
    isDir: Boolean,
): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_file_mention_link(
                FfiConverterString.lower(path),
                FfiConverterBoolean.lower(isDir),
                status,
            )
        },
    )

/**
 * No arguments; the returned buffer is lifted into a List of String.
 */
fun defaultVoiceStyles(): List<String> =
    FfiConverterSequenceString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_default_voice_styles(status)
        },
    )

/**
 * Synchronous, with no arguments, and the result is lifted as a String.
 */
fun voiceHostCapability(): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_voice_host_capability(status)
        },
    )

/**
 * Passes an object alongside plain values. FfiConverterTypeTextSystem lowers the TextSystem
 * instance, and then the enum face, the two Floats and the text follow in parameter order. The
 * result is lifted as a List of UInt.
 */
fun debugLineStarts(
    textSystem: TextSystem,
    face: FaceRole,
    size: Float,
    width: Float,
    text: String,
): List<UInt> =
    FfiConverterSequenceUInt.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_debug_line_starts(
                FfiConverterTypeTextSystem.lower(textSystem),
                FfiConverterTypeFaceRole.lower(face),
                FfiConverterFloat.lower(size),
                FfiConverterFloat.lower(width),
                FfiConverterString.lower(text),
                status,
            )
        },
    )

/**
 * Takes no arguments and returns the lifted String.
 */
fun layoutFixtureMarkdown(): String =
    FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_layout_fixture_markdown(status)
        },
    )

/**
 * index is a UByte, so only values from 0 to 255 can be requested. The bytes come back as a
 * ByteArray lifted by FfiConverterByteArray.
 */
fun mathFontData(index: UByte): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_math_font_data(FfiConverterUByte.lower(index), status)
        },
    )

/**
 * The pixel bytes and their dimensions are passed separately and unchanged, and this wrapper does
 * not relate rgba.size to width and height. The effect enum and the light flag follow, and a
 * native panic surfaces as InternalException.
 */
fun wallpaperRender(
    rgba: ByteArray,
    width: UInt,
    height: UInt,
    effect: WallpaperEffect,
    light: Boolean,
): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_wallpaper_render(
                FfiConverterByteArray.lower(rgba),
                FfiConverterUInt.lower(width),
                FfiConverterUInt.lower(height),
                FfiConverterTypeWallpaperEffect.lower(effect),
                FfiConverterBoolean.lower(light),
                status,
            )
        },
    )

/**
 * Eight arguments are lowered in declaration order ahead of the status: the pixel bytes, two
 * dimensions, two UInt colors and three Floats. None of them is validated here, and the Float
 * result is lifted directly.
 */
fun wallpaperSafeOpacity(
    rgba: ByteArray,
    width: UInt,
    height: UInt,
    textRgb: UInt,
    backgroundRgb: UInt,
    region: Float,
    minContrast: Float,
    maxOpacity: Float,
): Float =
    FfiConverterFloat.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_zeron_mobile_fn_func_wallpaper_safe_opacity(
                FfiConverterByteArray.lower(rgba),
                FfiConverterUInt.lower(width),
                FfiConverterUInt.lower(height),
                FfiConverterUInt.lower(textRgb),
                FfiConverterUInt.lower(backgroundRgb),
                FfiConverterFloat.lower(region),
                FfiConverterFloat.lower(minContrast),
                FfiConverterFloat.lower(maxOpacity),
                status,
            )
        },
    )
