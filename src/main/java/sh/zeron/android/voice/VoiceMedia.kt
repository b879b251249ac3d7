/*
 * Runs the media operations that the Rust core requests for one call on a VoicePeer, and reports
 * each result back through completeMedia. onRequest posts every request to the main looper. There,
 * perform launches one MainScope coroutine per request id and tracks it in operations until it
 * finishes. Results and failures go back through the VoiceCall held weakly since attach, so
 * completions made before attach are dropped. close latches closed, shuts the peer and cancels
 * pending jobs; later requests are answered with UNAVAILABLE.
 */
package sh.zeron.android.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import uniffi.zeron_core.VoiceCall
import uniffi.zeron_core.VoiceMediaFailure
import uniffi.zeron_core.VoiceMediaListener
import uniffi.zeron_core.VoiceMediaOperation
import uniffi.zeron_core.VoiceMediaRequest

/// Connects one call's Rust-owned signaling decisions to its platform media peer.
class VoiceMedia(
    context: Context,
    controller: VoiceController,
    speakerOn: Boolean,
) : VoiceMediaListener {
    /**
     * The handler and MainScope both run on the main thread, so operations, closed and activated
     * are read and written from that thread by perform and its coroutines.
     */
    private val main = Handler(Looper.getMainLooper())
    private val scope = MainScope()
    private val peer = VoicePeer(context, controller, speakerOn)
    /**
     * In-flight coroutines keyed by request id; perform refuses to grow this beyond four entries.
     */
    private val operations = HashMap<ULong, Job>()
    /**
     * Held weakly, so if the call has been collected, completions and stop requests are silently
     * skipped.
     */
    private var call: WeakReference<VoiceCall>? = null
    private var closed = false
    /**
     * Becomes true after the first SET_MUTED request; until then muteLocally does nothing.
     */
    private var activated = false

    var onFailure: (() -> Unit)? = null
    var onRoute: ((VoiceRoute) -> Unit)? = null

    init {
        // Media is torn down before the call is stopped, so the stop cannot trigger further media
        // work on a live peer.
        peer.onFailure = {
            close()
            call?.get()?.let { failed ->
                runCatching { failed.stop() }
            }
            onFailure?.invoke()
        }
        peer.onRoute = { onRoute?.invoke(it) }
    }

    fun attach(call: VoiceCall) {
        this.call = WeakReference(call)
    }

    override fun onRequest(request: VoiceMediaRequest) {
        // Posting keeps requests in arrival order and moves their handling onto the main thread.
        main.post { perform(request) }
    }

    private fun perform(request: VoiceMediaRequest) {
        // CLOSE is checked before the closed guard and gets no completion; a repeat CLOSE is
        // absorbed by close's own guard.
        if (request.operation == VoiceMediaOperation.CLOSE) {
            close()
            return
        }
        if (closed) {
            complete(request.requestId, VoiceMediaFailure.UNAVAILABLE)
            return
        }
        // Too many pending operations: shut media down and stop the call.
        if (operations.size >= 4) {
            close()
            call?.get()?.let { runCatching { it.stop() } }
            return
        }
        val id = request.requestId
        // With four requests still running, a fifth one closes media and stops the call instead of
        // launching.
        operations[id] = scope.launch {
            try {
                var sdp: String? = null
                var microphone = 0
                var speaker = 0
                when (request.operation) {
                    VoiceMediaOperation.PREPARE -> peer.prepare()
                    VoiceMediaOperation.OFFER -> sdp = peer.offer()
                    VoiceMediaOperation.APPLY_ANSWER -> {
                        val answer = request.sdp
                            ?: throw VoicePeer.Failure(VoicePeer.Failure.Kind.Unavailable)
                        peer.apply(answer)
                    }
                    VoiceMediaOperation.SET_MUTED -> {
                        peer.setMuted(request.muted)
                        activated = true
                    }
                    VoiceMediaOperation.LEVELS -> {
                        val levels = peer.levels()
                        microphone = levels.first
                        speaker = levels.second
                    }
                    VoiceMediaOperation.CLOSE -> close()
                }
                // After close or cancellation the core gets no success report.
                if (!closed && isActive) {
                    complete(
                        id,
                        failure = null,
                        sdp = sdp,
                        microphone = microphone,
                        speaker = speaker,
                    )
                }
            } catch (cause: CancellationException) {
                // Rethrown so that cancellation from close is not reported as UNAVAILABLE.
                throw cause
            } catch (cause: Throwable) {
                if (closed) return@launch
                // Only a VoicePeer.Failure of kind PermissionDenied maps to PERMISSION_DENIED; any
                // other throwable, including a missing answer SDP, becomes UNAVAILABLE.
                val failure =
                    if ((cause as? VoicePeer.Failure)?.kind ==
                        VoicePeer.Failure.Kind.PermissionDenied
                    ) {
                        VoiceMediaFailure.PERMISSION_DENIED
                    } else {
                        VoiceMediaFailure.UNAVAILABLE
                    }
                complete(id, failure = failure)
            } finally {
                // Runs on success, failure and cancellation, so the slot counted by the
                // four-request cap is freed.
                operations.remove(id)
            }
        }
    }

    private fun complete(
        id: ULong,
        failure: VoiceMediaFailure?,
        sdp: String? = null,
        microphone: Int = 0,
        speaker: Int = 0,
    ) {
        // Errors thrown by the core while it takes the completion are swallowed.
        call?.get()?.let {
            runCatching {
                it.completeMedia(
                    id,
                    failure,
                    sdp,
                    microphone.toUShort(),
                    speaker.toUShort(),
                )
            }
        }
    }

    fun muteLocally(muted: Boolean) {
        if (closed || !activated) return
        runCatching { peer.setMuted(muted) }
    }

    fun setSpeaker(on: Boolean) {
        if (!closed) peer.setSpeaker(on)
    }

    fun setNearEar(near: Boolean) {
        if (!closed) peer.setNearEar(near)
    }

    fun close() {
        // Idempotent: peer failures, CLOSE requests and the overflow path may all call this.
        if (closed) return
        closed = true
        peer.close()
        // Jobs are cancelled before the map is cleared; their finally blocks then remove ids from
        // a map that is already empty.
        operations.values.forEach(Job::cancel)
        operations.clear()
        scope.cancel()
    }
}
