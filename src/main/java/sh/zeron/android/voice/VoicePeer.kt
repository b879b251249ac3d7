/*
 * Runs one WebRTC voice call that sends microphone audio and receives remote audio, and manages
 * Android audio focus, audio mode and output routing around it. Callers go through prepare, offer
 * (returns the local SDP), apply (takes the answer), then setMuted, whose first call turns on the
 * audio session; levels can be polled and close can be called at any time. The companion shares
 * one cached factory and a weak owner reference, so audio-device errors from that factory fail the
 * most recently prepared peer. ICE, data-channel, focus and device failures are posted to the main
 * thread and go through fail, which closes the call and then notifies onFailure.
 */
package sh.zeron.android.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsReport
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Owns one WebRTC call plus the Android audio policy around it.
 */
class VoicePeer(
    context: Context,
    private val controller: VoiceController,
    private var speakerOn: Boolean,
) {
    /**
     * Every public method throws this for bad state or failed setup; the exception message is just
     * the kind's name.
     */
    class Failure(val kind: Kind) : Exception(kind.name) {
        enum class Kind { Closed, Unavailable, PermissionDenied, Timeout }
    }

    /**
     * Only the application context is kept, and it is what the call service and the shared factory
     * receive.
     */
    private val context = context.applicationContext
    /**
     * May be null; activate then throws Unavailable, applyRoute returns early and close skips all
     * audio-manager restoration.
     */
    private val audio = this.context.getSystemService(AudioManager::class.java)
    /**
     * These native handles are set by prepare and nulled by close before disposal, so any call
     * after close sees null and fails with Closed.
     */
    private var peer: PeerConnection? = null
    private var channel: DataChannel? = null
    private var track: AudioTrack? = null
    private var source: AudioSource? = null
    private var focus: AudioFocusRequest? = null
    private var deviceCallback: AudioDeviceCallback? = null
    /**
     * Mode in effect before activate switched to MODE_IN_COMMUNICATION; close restores it only
     * when active is true.
     */
    private var savedMode = AudioManager.MODE_NORMAL
    /**
     * True once activate has gained focus and changed the mode; it gates real routing in
     * applyRoute and the audio teardown in close.
     */
    private var active = false
    /**
     * One-way flag: once set, prepare, offer, apply, setMuted and levels throw Closed, and
     * waitUntil stops polling.
     */
    private var closed = false

    /** Fires once when an established or establishing call later fails. */
    var onFailure: (() -> Unit)? = null

    /** Receives the current output route. */
    var onRoute: ((VoiceRoute) -> Unit)? = null
    /**
     * Combined with speakerOn in applyRoute: the earpiece is chosen when the device is near the
     * ear or the speaker is off.
     */
    private var nearEar = false

    /** Requests microphone rights and creates the receive-audio offerer with its event channel. */
    suspend fun prepare() {
        if (closed) throw Failure(Failure.Kind.Closed)
        if (!controller.requestMicrophone()) throw Failure(Failure.Kind.PermissionDenied)
        // The permission prompt suspends, so closed and the process lifecycle are checked again
        // after it returns.
        if (closed || !foreground()) throw Failure(Failure.Kind.Closed)
        VoiceCallService.start(context)
        val factory = factory(context)
        val configuration = PeerConnection.RTCConfiguration(emptyList()).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        }
        // If prepare throws after this point, the objects already created stay in the fields until
        // close releases them.
        val created = factory.createPeerConnection(configuration, observer)
            ?: throw Failure(Failure.Kind.Unavailable)
        peer = created
        // Audio-device errors from the shared factory are delivered to whichever peer last reached
        // this line.
        owner = WeakReference(this)
        // Both WebRTC audio paths stay disabled until audio focus is granted in activate.
        created.setAudioPlayout(false)
        created.setAudioRecording(false)
        val audioSource = factory.createAudioSource(MediaConstraints())
        source = audioSource
        // The track starts disabled, so no microphone audio is sent until setMuted(false) enables
        // it.
        val sourceTrack = factory.createAudioTrack("voice-audio", audioSource).apply { setEnabled(false) }
        track = sourceTrack
        created.addTrack(sourceTrack, listOf("voice"))
        // Ordered event channel; its closing fails the call.
        val events = created.createDataChannel("oai-events", DataChannel.Init().apply { ordered = true })
            ?: throw Failure(Failure.Kind.Unavailable)
        events.registerObserver(channelObserver)
        channel = events
    }

    /** Creates a complete local SDP after ICE gathering completes and returns it. */
    suspend fun offer(): String {
        val current = peer ?: throw Failure(Failure.Kind.Closed)
        if (closed) throw Failure(Failure.Kind.Closed)
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        }
        // The isActive checks drop callbacks that arrive after the coroutine was cancelled or
        // already resumed.
        val description = suspendCancellableCoroutine<SessionDescription> { continuation ->
            current.createOffer(object : SdpCallback() {
                override fun onCreateSuccess(description: SessionDescription) {
                    if (continuation.isActive) continuation.resume(description)
                }

                override fun onCreateFailure(error: String?) {
                    if (continuation.isActive) continuation.resumeWithException(Failure(Failure.Kind.Unavailable))
                }
            }, constraints)
        }
        // Setting the local description starts ICE gathering. Candidates are never sent one by one
        // (onIceCandidate ignores them), so the code waits up to 25 s for gathering to finish.
        setDescription { current.setLocalDescription(it, description) }
        waitUntil { current.iceGatheringState() == PeerConnection.IceGatheringState.COMPLETE }
        // The description is read again after gathering so it includes every candidate. SDP over
        // 65536 UTF-8 bytes is rejected as Unavailable.
        return current.localDescription?.description?.takeIf { it.toByteArray().size <= MAX_SDP }
            ?: throw Failure(Failure.Kind.Unavailable)
    }

    /** Applies the remote answer and waits until the call and its event channel are open. */
    suspend fun apply(answer: String) {
        val current = peer
        // An empty or oversized answer is reported as Closed, not Unavailable.
        if (current == null || closed || answer.isEmpty() || answer.toByteArray().size > MAX_SDP) {
            throw Failure(Failure.Kind.Closed)
        }
        setDescription { current.setRemoteDescription(it, SessionDescription(SessionDescription.Type.ANSWER, answer)) }
        // Both the peer connection and the event channel must be open. The channel field is
        // re-read on every poll, so a close during the wait ends it with Closed.
        waitUntil {
            current.connectionState() == PeerConnection.PeerConnectionState.CONNECTED &&
                channel?.state() == DataChannel.State.OPEN
        }
    }

    /** Sets the authoritative mute state; first use activates the call's Android audio session. */
    fun setMuted(muted: Boolean) {
        val current = peer
        // Muting is only allowed on a connected call; apply must have returned first.
        if (closed || current == null || current.connectionState() != PeerConnection.PeerConnectionState.CONNECTED) {
            throw Failure(Failure.Kind.Closed)
        }
        // If activate throws, active stays false and the next setMuted call tries again.
        if (!active) activate(current)
        track?.setEnabled(!muted)
    }

    /** Routes to the earpiece while the device is near the ear. */
    fun setNearEar(near: Boolean) {
        if (nearEar == near) return
        nearEar = near
        applyRoute()
    }

    /** Applies the user's speaker preference to the route. */
    fun setSpeaker(on: Boolean) {
        if (speakerOn == on) return
        speakerOn = on
        applyRoute()
    }

    /** Sender and receiver audio levels, each scaled to 0..65535. */
    suspend fun levels(): Pair<Int, Int> {
        val connection = peer ?: throw Failure(Failure.Kind.Closed)
        val state = connection.connectionState()
        if (closed || state == PeerConnection.PeerConnectionState.FAILED || state == PeerConnection.PeerConnectionState.CLOSED) {
            throw Failure(Failure.Kind.Closed)
        }
        // In the background, stats are not queried and both levels read as zero.
        if (!foreground()) return 0 to 0
        val report = suspendCancellableCoroutine<RTCStatsReport> { continuation ->
            connection.getStats { value -> if (continuation.isActive) continuation.resume(value) }
        }
        var input = 0.0
        var output = 0.0
        // Takes the highest numeric audioLevel among media-source stats (local input) and
        // inbound-rtp stats (remote output). Entries without a numeric audioLevel are skipped, so
        // a missing side stays 0.
        report.statsMap.values.forEach { stats ->
            val level = (stats.members["audioLevel"] as? Number)?.toDouble() ?: return@forEach
            if (stats.type == "media-source") input = max(input, level)
            if (stats.type == "inbound-rtp") output = max(output, level)
        }
        // Levels are clamped to 0..1 and scaled, then truncated: 0.5 gives 32767 (from 32767.5)
        // and 1.2 gives 65535.
        return (input.coerceIn(0.0, 1.0) * 65_535).toInt() to (output.coerceIn(0.0, 1.0) * 65_535).toInt()
    }

    /** Idempotently closes, then disposes native objects on a background thread. */
    fun close() {
        if (closed) return
        closed = true
        // The shared owner is cleared only if it still points to this peer, so a newer peer's
        // registration is left in place.
        if (owner?.get() === this) owner = null
        track?.setEnabled(false)
        val currentPeer = peer
        val currentChannel = channel
        val currentSource = source
        // Fields are cleared before the native close, so any callback or call that runs afterwards
        // finds null.
        peer = null
        channel = null
        track = null
        source = null
        // The observer is removed first, so the channel's own closing does not post another fail.
        currentChannel?.unregisterObserver()
        currentPeer?.let {
            it.setAudioRecording(false)
            it.setAudioPlayout(false)
        }
        audio?.let { manager ->
            deviceCallback?.let { manager.unregisterAudioDeviceCallback(it) }
            // Audio routing and mode are undone only if activate completed. On older APIs,
            // speakerphone and SCO are switched off instead of clearing the communication device.
            if (active) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    manager.clearCommunicationDevice()
                } else {
                    @Suppress("DEPRECATION")
                    manager.isSpeakerphoneOn = false
                    setSco(manager, false)
                }
                manager.mode = savedMode
            }
            focus?.let { manager.abandonAudioFocusRequest(it) }
        }
        deviceCallback = null
        focus = null
        active = false
        // The single-thread executor runs disposals one after another. Within each, the channel
        // and peer are closed before any object is disposed.
        disposer.execute {
            // Native close and dispose run on the dispose thread.
            try {
                currentChannel?.close()
                currentPeer?.close()
                currentChannel?.dispose()
                currentPeer?.dispose()
                currentSource?.dispose()
            } catch (exception: Throwable) {
                // A throw here is logged rather than left uncaught on the worker thread.
                Log.w(TAG, "peer dispose", exception)
            }
        }
    }

    private val observer = object : PeerConnection.Observer {
        // Data channels opened by the remote side are closed at once; only the locally created
        // event channel is used.
        override fun onDataChannel(dataChannel: DataChannel?) = dataChannel?.close() ?: Unit
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
            // DISCONNECTED is treated as terminal, like FAILED. The failure is posted so fail and
            // close run on the main thread.
            if (state == PeerConnection.IceConnectionState.FAILED || state == PeerConnection.IceConnectionState.CLOSED || state == PeerConnection.IceConnectionState.DISCONNECTED) {
                main.post { fail() }
            }
        }
        override fun onSignalingChange(state: PeerConnection.SignalingState?) = Unit
        override fun onIceConnectionReceivingChange(receiving: Boolean) = Unit
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) = Unit
        override fun onIceCandidate(candidate: IceCandidate?) = Unit
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) = Unit
        override fun onAddStream(stream: MediaStream?) = Unit
        override fun onRemoveStream(stream: MediaStream?) = Unit
        override fun onRenegotiationNeeded() = Unit
    }

    private val channelObserver = object : DataChannel.Observer {
        override fun onBufferedAmountChange(previous: Long) = Unit
        override fun onStateChange() {
            main.post {
                // If close has already cleared the channel, the state change is ignored.
                val state = channel?.state() ?: return@post
                if (state == DataChannel.State.CLOSING || state == DataChannel.State.CLOSED) fail()
            }
        }

        override fun onMessage(buffer: DataChannel.Buffer?) = Unit
    }

    private fun activate(peer: PeerConnection) {
        val manager = audio ?: throw Failure(Failure.Kind.Unavailable)
        // Focus is requested for voice communication. Permanent or transient loss ends the call,
        // and the listener runs on the main handler.
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setOnAudioFocusChangeListener({ change ->
                if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) fail()
            }, main)
            .build()
        // When focus is denied, nothing has changed yet and active stays false.
        if (manager.requestAudioFocus(request) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            throw Failure(Failure.Kind.Unavailable)
        }
        focus = request
        // The mode is saved before it is switched, so close can put it back.
        savedMode = manager.mode
        manager.mode = AudioManager.MODE_IN_COMMUNICATION
        // Plugging or removing any audio device re-runs the routing decision.
        val callback = object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(added: Array<out AudioDeviceInfo>?) = applyRoute()
            override fun onAudioDevicesRemoved(removed: Array<out AudioDeviceInfo>?) = applyRoute()
        }
        manager.registerAudioDeviceCallback(callback, main)
        deviceCallback = callback
        // active must be true before applyRoute, or it would only report the route without
        // applying it.
        active = true
        applyRoute()
        // Playout/recording are enabled only after the exclusive communication mode is active.
        peer.setAudioPlayout(true)
        peer.setAudioRecording(true)
    }

    private fun applyRoute() {
        val manager = audio ?: return
        // Example: nearEar=false and speakerOn=true gives the speaker; nearEar=true gives the
        // earpiece even with the speaker on.
        val earpiece = nearEar || !speakerOn
        val route: VoiceRoute
        // Before activation or after close, the intended route is only reported and the audio
        // manager is left untouched.
        if (!active || closed) {
            route = if (earpiece) VoiceRoute.Earpiece else VoiceRoute.Speaker
            onRoute?.invoke(route)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val available = manager.availableCommunicationDevices
            // Any connected external device takes priority over the earpiece or speaker
            // preference; the first one in the list is used.
            val externalDevice = available.firstOrNull { it.type in external }
            val target = externalDevice ?: available.firstOrNull {
                it.type == if (earpiece) AudioDeviceInfo.TYPE_BUILTIN_EARPIECE else AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
            }
            // The device is switched only when it differs; a failed switch is ignored and the
            // route is still reported from the target.
            if (target != null && manager.communicationDevice?.id != target.id) {
                runCatching { manager.setCommunicationDevice(target) }
            }
            // Reports Earpiece also when no target device was found.
            route = when {
                externalDevice != null -> VoiceRoute.External
                target?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> VoiceRoute.Speaker
                else -> VoiceRoute.Earpiece
            }
        } else {
            // On older APIs, any external output wins. SCO is started whenever an SCO output
            // exists, and speakerphone is on only with no external device and no earpiece
            // preference.
            @Suppress("DEPRECATION")
            val preferred = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                .any { it.type in external }
            setSco(manager, manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO })
            @Suppress("DEPRECATION")
            manager.isSpeakerphoneOn = !preferred && !earpiece
            route = if (preferred) VoiceRoute.External else if (earpiece) VoiceRoute.Earpiece else VoiceRoute.Speaker
        }
        onRoute?.invoke(route)
    }

    @Suppress("DEPRECATION")
    private fun setSco(manager: AudioManager, on: Boolean) {
        // Skips a redundant start or stop when SCO is already in the requested state.
        if (manager.isBluetoothScoOn == on) return
        if (on) manager.startBluetoothSco() else manager.stopBluetoothSco()
        manager.isBluetoothScoOn = on
    }

    /**
     * Polls every 20 ms for up to 25 s (25_000_000_000 ns). A close during the wait throws Closed,
     * and the deadline throws Timeout.
     */
    private suspend fun waitUntil(ready: () -> Boolean) {
        val limit = System.nanoTime() + 25_000_000_000L
        while (!closed) {
            if (ready()) {
                // The condition may become true because of teardown, so closed is checked again
                // before reporting success.
                if (closed) throw Failure(Failure.Kind.Closed)
                return
            }
            if (System.nanoTime() > limit) throw Failure(Failure.Kind.Timeout)
            delay(20)
        }
        throw Failure(Failure.Kind.Closed)
    }

    /**
     * Suspends until the set-description callback arrives; a set failure becomes Unavailable.
     */
    private suspend fun setDescription(start: (SdpObserver) -> Unit) {
        suspendCancellableCoroutine<Unit> { continuation ->
            start(object : SdpCallback() {
                override fun onSetSuccess() {
                    if (continuation.isActive) continuation.resume(Unit)
                }

                override fun onSetFailure(error: String?) {
                    if (continuation.isActive) continuation.resumeWithException(Failure(Failure.Kind.Unavailable))
                }
            })
        }
    }

    /**
     * close sets closed before onFailure runs, so a second fail returns early and the listener
     * fires at most once per peer.
     */
    private fun fail() {
        if (closed) return
        close()
        onFailure?.invoke()
    }

    /**
     * No-op defaults, so each callback object overrides only the two methods it uses.
     */
    private abstract class SdpCallback : SdpObserver {
        override fun onCreateSuccess(description: SessionDescription) = Unit
        override fun onSetSuccess() = Unit
        override fun onCreateFailure(error: String?) = Unit
        override fun onSetFailure(error: String?) = Unit
    }

    companion object {
        private const val TAG = "ZeronVoice"
        private const val MAX_SDP = 64 * 1024
        private val main = Handler(Looper.getMainLooper())
        private val disposer: ExecutorService = Executors.newSingleThreadExecutor { target -> Thread(target, "voice-rtc-dispose") }
        /**
         * A single factory is kept per process, and owner weakly points to the peer that receives
         * its audio-device errors.
         */
        private var factory: PeerConnectionFactory? = null
        private var owner: WeakReference<VoicePeer>? = null
        /**
         * Output types counted as external routes; BLE headsets are included only on API S and
         * above.
         */
        private val external = buildSet {
            add(AudioDeviceInfo.TYPE_WIRED_HEADSET)
            add(AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
            add(AudioDeviceInfo.TYPE_USB_HEADSET)
            add(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
            add(AudioDeviceInfo.TYPE_HEARING_AID)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(AudioDeviceInfo.TYPE_BLE_HEADSET)
            }
        }

        /**
         * The first call initializes WebRTC and builds the factory with an audio device module.
         * Later calls return the cached instance and ignore their context.
         */
        fun factory(context: Context): PeerConnectionFactory {
            factory?.let { return it }
            val application = context.applicationContext
            PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(application).createInitializationOptions(),
            )
            // All record and playback errors from this module go to failOwner.
            val module = JavaAudioDeviceModule.builder(application)
                // Hardware echo cancellation and noise suppression are used only where the device supports them.
                .setUseHardwareAcousticEchoCanceler(JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported())
                .setUseHardwareNoiseSuppressor(JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported())
                .setAudioRecordErrorCallback(object : JavaAudioDeviceModule.AudioRecordErrorCallback {
                    override fun onWebRtcAudioRecordInitError(errorMessage: String?) = failOwner("record init", errorMessage)
                    override fun onWebRtcAudioRecordStartError(errorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode?, errorMessage: String?) = failOwner("record start", errorMessage)
                    override fun onWebRtcAudioRecordError(errorMessage: String?) = failOwner("record", errorMessage)
                })
                .setAudioTrackErrorCallback(object : JavaAudioDeviceModule.AudioTrackErrorCallback {
                    override fun onWebRtcAudioTrackInitError(errorMessage: String?) = failOwner("track init", errorMessage)
                    override fun onWebRtcAudioTrackStartError(errorCode: JavaAudioDeviceModule.AudioTrackStartErrorCode?, errorMessage: String?) = failOwner("track start", errorMessage)
                    override fun onWebRtcAudioTrackError(errorMessage: String?) = failOwner("track", errorMessage)
                })
                .createAudioDeviceModule()
            return PeerConnectionFactory.builder()
                .setAudioDeviceModule(module)
                .createPeerConnectionFactory()
                .also { factory = it }
        }

        /**
         * Does nothing beyond logging when no owner is registered or it has been
         * garbage-collected.
         */
        private fun failOwner(phase: String, message: String?) {
            Log.w(TAG, "audio device: $phase $message")
            // The failure reaches the current owner on the main thread.
            main.post { owner?.get()?.fail() }
        }

        /**
         * True while the app process is at least STARTED, which includes RESUMED.
         */
        private fun foreground(): Boolean =
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
