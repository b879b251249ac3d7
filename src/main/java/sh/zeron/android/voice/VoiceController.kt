package sh.zeron.android.voice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sin
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.VoiceCall
import uniffi.zeron_core.VoiceCallPhase
import uniffi.zeron_core.VoiceCallState
import uniffi.zeron_core.VoiceCallWork
import uniffi.zeron_core.VoiceEndReason
import uniffi.zeron_core.VoiceOrb
import uniffi.zeron_core.VoiceSessionListener
import uniffi.zeron_core.VoiceSpeaker
import uniffi.zeron_core.WorkspaceSnapshot
import uniffi.zeron_core.defaultVoiceStyles
import uniffi.zeron_core.voiceHostCapability

/**
 * Owns the single live connection to remote Codex voice.
 *
 * - **A session is tied to the app, not the Activity.** The controller holds the application
 *   context and its own scope, so Activity changes don't tear down a live call.
 * - **Generation-guarded callbacks.** Every (re)connect increments `generation`. A state or
 *   close callback that arrives late from a superseded session is ignored (its event-bridge
 *   handler checks the generation before forwarding), so a close frame can never clobber a
 *   fresh call's state.
 * - **Idempotent natural termination.** When the host ends the call, the controller closes
 *   the local session exactly once and either shows the stage end-card or surfaces one notice.
 */
class VoiceController(
    context: Context,
    private val client: StateFlow<CoreClient?>,
    workspace: StateFlow<WorkspaceSnapshot?>,
) {
    /**
     * The application context outlives any Activity, so a call survives Activity changes.
     */
    private val context = context.applicationContext
    internal val main = Handler(Looper.getMainLooper())
    private val scope: CoroutineScope = MainScope()
    private val prefs = this.context.getSharedPreferences("voice", Context.MODE_PRIVATE)
    /**
     * Preview and self-test are allowed only when this flag is set.
     */
    private val debuggable = (this.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    private val sounds = CallSounds(this.context)

    private var call: VoiceCall? = null
    private var media: VoiceMedia? = null
    private var generation: Long = 0
    private var proximity: Proximity? = null
    private var stageViews = 0
    private var previewTick: Runnable? = null

    private val _forcedFlow = MutableStateFlow(false)
    /** Treat every execution host as callable, bypassing the capability check. */
    var forced: Boolean = false
        set(value) { field = value; _forcedFlow.value = value }

    private val _snapshot = MutableStateFlow(
        VoiceSnapshot(styles = runCatching { defaultVoiceStyles() }.getOrDefault(emptyList())),
    )
    val snapshot: StateFlow<VoiceSnapshot> = _snapshot.asStateFlow()

    /** Live device list, kept fresh by the workspace flow. */
    val devices: StateFlow<List<DeviceView>> = workspace
        .map { it?.devices ?: emptyList() }
        .stateIn(scope, SharingStarted.Eagerly, workspace.value?.devices ?: emptyList())

    /** Reads the client's device list first, falling back to the workspace flow. */
    private fun allDevices(): List<DeviceView> =
        runCatching { client.value?.devices() }.getOrNull() ?: devices.value

    /** Online hosts that can take a call. */
    fun hosts(): List<DeviceView> =
        allDevices().filter {
            it.online && callable(it)
        }

    val live: Boolean get() = _snapshot.value.live

    /** Whether a call can be started right now (forced or preview mode always can). */
    val available: Boolean
        get() = forced || _snapshot.value.previewing || allDevices().any(Companion::compatible)

    fun availableAmong(devices: List<DeviceView>): Boolean =
        forced || _snapshot.value.previewing || devices.any(Companion::compatible)

    /**
     * && binds tighter than ||. Forcing only admits execution hosts.
     */
    fun callable(device: DeviceView): Boolean = compatible(device) || forced && device.isExecutionHost

    /** Which host the next call goes to: the selected one when possible, else the only one. */
    fun startHost(): DeviceView? {
        val candidates = hosts()
        // The saved host is used only if it is among the online callable hosts. Otherwise a host
        // is picked only when there is exactly one, so zero or several hosts give null.
        return _selectedHost.value?.let { id -> candidates.firstOrNull { it.id == id } }
            ?: candidates.singleOrNull()
    }

    private val _selectedHost = MutableStateFlow<String?>(null)
    val selectedHost: StateFlow<String?> = _selectedHost.asStateFlow()
    private val _selectedStyle = MutableStateFlow<String?>(null)
    val selectedStyle: StateFlow<String?> = _selectedStyle.asStateFlow()
    private val _notice = MutableStateFlow<VoiceNotice?>(null)
    val notice: StateFlow<VoiceNotice?> = _notice.asStateFlow()
    /**
     * CONFLATED: requests sent before the UI collects collapse into one, and trySend never
     * suspends.
     */
    private val _stageRequests = Channel<Unit>(Channel.CONFLATED)
    /** Requests for the UI to show the call room. */
    val stageRequests: Flow<Unit> = _stageRequests.receiveAsFlow()

    /** Preferences are per signed-in user and organization. */
    private val preferenceKey: String
        get() {
            val client = this.client.value
            // A missing client or a failing call falls back to "none", which gives signed-out
            // state its own key.
            val account = runCatching { client?.userId() }.getOrNull() ?: "none"
            val organization = runCatching { client?.orgId() }.getOrNull() ?: "none"
            return "remoteVoice.$account.$organization"
        }

    private val _permissionRequest = MutableStateFlow<CompletableDeferred<Boolean>?>(null)
    val permissionRequest: StateFlow<CompletableDeferred<Boolean>?> = _permissionRequest.asStateFlow()

    init {
        // Each new controller replaces the previous one as current.
        current = WeakReference(this)
        // Reload preferences whenever the client changes.
        scope.launch { client.collect { loadPreferences() } }
    }

    private fun loadPreferences() {
        val prefix = preferenceKey
        _selectedHost.value = prefs.getString("$prefix.host", null)
        _selectedStyle.value = prefs.getString("$prefix.style", null)
    }

    fun selectHost(id: String?) {
        // The host cannot be changed while a call is live.
        if (live) return
        prefs.edit().putString("$preferenceKey.host", id).apply()
        _selectedHost.value = id
    }

    fun selectStyle(style: String?) {
        prefs.edit().putString("$preferenceKey.style", style).apply()
        _selectedStyle.value = style
    }

    /** Open the live room, starting a call when none is live. */
    fun open(): Boolean = live || start()

    /** Start the real connection. Returns false when no call could be started. */
    fun start(host: DeviceView? = null): Boolean {
        if (live) return false
        val client = this.client.value ?: return false
        val target = host ?: startHost() ?: return false
        // A host passed in explicitly becomes the saved selection for later calls.
        if (host != null) selectHost(target.id)
        // The generation is bumped before the Bridge and media callbacks are built, so they
        // capture the new value and anything from the previous session no longer matches.
        val generation = this.generation + 1
        this.generation = generation
        _notice.value = null
        val previous = _snapshot.value
        val media = VoiceMedia(context, this, previous.speakerOn)
        // Bound to this call's generation, so a failure report from media that has already been
        // replaced or finished does nothing.
        media.onFailure = { if (this.generation == generation) finish(VoiceEndReason.AUDIO_UNAVAILABLE) }
        media.onRoute = { route ->
            if (this.generation == generation) _snapshot.update { it.copy(route = route) }
        }
        val session: VoiceCall = try {
            client.startVoice(target.id, _selectedStyle.value, media, Bridge(this, generation))
        } catch (e: Exception) {
            Log.w(TAG, "startVoice failed", e)
            media.close()
            return false
        }
        media.attach(session)
        call = session
        this.media = media
        // A fresh snapshot replaces the old one. Fields not listed, such as endReason and
        // activeSince, go back to their VoiceSnapshot defaults. Speaker choice and styles carry
        // over.
        _snapshot.value = VoiceSnapshot(
            live = true,
            hostName = target.name,
            styles = previous.styles,
            speakerOn = previous.speakerOn,
            route = if (previous.speakerOn) VoiceRoute.Speaker else VoiceRoute.Earpiece,
        )
        haptic(VibrationEffect.EFFECT_CLICK)
        sounds.play(CallSounds.Sound.Start)
        return true
    }

    fun toggleMute() {
        val current = _snapshot.value
        if (!current.live) return
        val muted = !current.muted
        media?.muteLocally(muted)
        call?.let { runCatching { it.setMuted(muted) } }
        _snapshot.update {
            it.copy(
                muted = muted,
                state = if (it.previewing) it.state?.copy(muted = muted) else it.state,
            )
        }
        VoiceCallService.refresh(context)
    }

    fun toggleSpeaker() {
        // Works with no call live too. start() reads speakerOn, so the choice applies to the next
        // call.
        val speaker = !_snapshot.value.speakerOn
        media?.setSpeaker(speaker)
        _snapshot.update {
            val route = when {
                // An external route is kept while media exists. Only the speaker flag changes.
                it.route == VoiceRoute.External && media != null -> it.route
                speaker -> VoiceRoute.Speaker
                else -> VoiceRoute.Earpiece
            }
            it.copy(speakerOn = speaker, route = route)
        }
    }

    /** The local End button: end the call and wind down immediately. */
    fun stop() {
        if (!live) return
        haptic(VibrationEffect.EFFECT_HEAVY_CLICK)
        finish(null)
    }

    /** Clears the end card once the user has seen it. */
    fun dismissEndReason() {
        if (_snapshot.value.endReason != null) _snapshot.update { it.copy(endReason = null) }
    }

    fun dismissNotice() { _notice.value = null }

    /** Stage's notice button: retry the call if allowed, otherwise open Settings. */
    fun noticeAction(openSettings: () -> Unit) {
        val notice = _notice.value ?: return
        // The notice is cleared first. A failed retry then leaves no notice behind.
        _notice.value = null
        // A denied microphone cannot be retried in-app, so the user is sent to Settings instead.
        if (notice.reason == VoiceEndReason.MICROPHONE_DENIED) {
            openSettings()
        } else if (start()) {
            requestStage()
        }
    }

    /** Ask the UI to show (or re-materialize) the room. */
    fun requestStage() { _stageRequests.trySend(Unit) }

    /**
     * The room appeared or disappeared. A pending notice that reaches the user as an end card
     * is cleared so it doesn't reappear later as an alert.
     */
    internal fun stageShown(shown: Boolean) {
        // Clamped so that a hide without a matching show cannot push the count below zero.
        stageViews = (stageViews + if (shown) 1 else -1).coerceAtLeast(0)
        val notice = _notice.value
        // Only applies while no call is live. The notice is turned into the room's end card.
        if (shown && notice != null && !live) {
            _notice.value = null
            _snapshot.update { it.copy(endReason = notice.reason) }
        }
    }

    private fun finish(reason: VoiceEndReason?) {
        stopPreview()
        // Bumped before the session is stopped and closed, so any state or close callbacks that
        // stop() or close() trigger are already stale when they reach receive() or closed().
        generation += 1 // late callbacks from this session are now stale
        // The End button plays the end sound for any real call. A host-ended call plays it only if
        // the call had reached ACTIVE. Preview has no call, so it never plays the sound.
        val wasLive = call != null && (reason == null || _snapshot.value.activeSince != null)
        media?.close()
        call?.let { runCatching { it.stop() }; runCatching { it.close() } }
        if (wasLive) sounds.play(CallSounds.Sound.End)
        call = null
        media = null
        setProximityMonitoring(false)
        VoiceCallService.stop(context)
        // A host-ended call with nobody watching it becomes a notice (alert); one the user
        // watched ends quietly on the room's end card.
        var endReason = reason
        if (reason != null) {
            haptic(VibrationEffect.EFFECT_DOUBLE_CLICK)
            // stageViews is 0 when no room is showing. The reason then becomes a notice instead of
            // an end card, and endReason stays null so it is not reported twice.
            if (stageViews == 0) {
                // This reads the snapshot before the update below, so the message can still use
                // the current host name.
                _notice.value = VoiceNotice(reason, _snapshot.value.message(reason))
                endReason = null
            }
        }
        _snapshot.update {
            it.copy(
                live = false,
                state = null,
                endReason = endReason,
                activeSince = null,
                activeSinceWall = null,
                previewing = false,
            )
        }
    }

    // ----- Inbound from the Rust event bridge (hopped to the main thread by the bridge) -----

    internal fun receive(state: VoiceCallState, generation: Long) {
        // Drops frames from a superseded session and frames that arrive after finish() has set
        // live to false.
        if (generation != this.generation || !live) return // stale session
        // A null state counts as not active, so the first ACTIVE frame starts the timer. If the
        // phase leaves ACTIVE and comes back, the timer restarts.
        val wasAway = _snapshot.value.state?.phase != VoiceCallPhase.ACTIVE
        val activating = wasAway && state.phase == VoiceCallPhase.ACTIVE
        _snapshot.update {
            it.copy(
                state = state,
                styles = state.voices.ifEmpty { it.styles },
                // The elapsed timer starts when the call turns active.
                activeSince = if (activating) SystemClock.elapsedRealtime() else it.activeSince,
                activeSinceWall = if (activating) System.currentTimeMillis() else it.activeSinceWall,
            )
        }
        if (activating) {
            // Safe to repeat: setProximityMonitoring does not start a second monitor while one
            // exists.
            setProximityMonitoring(true)
            haptic(VibrationEffect.EFFECT_TICK)
        }
        VoiceCallService.refresh(context)
    }

    internal fun closed(reason: VoiceEndReason?, generation: Long) {
        // Ignored once the call is no longer live, so the end path runs only once.
        if (generation == this.generation && live) finish(reason)
    }

    // ----- Microphone -----

    fun hasMicrophone(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    internal suspend fun requestMicrophone(): Boolean {
        if (hasMicrophone()) return true
        val deferred = CompletableDeferred<Boolean>()
        // A request that is still pending is answered false, so its waiter does not hang when a
        // newer request replaces it.
        _permissionRequest.value?.complete(false)
        _permissionRequest.value = deferred
        // A timeout after 28 s yields null, which counts as not granted.
        val granted = withTimeoutOrNull(28_000) { deferred.await() } == true
        // Only clears the slot if it still holds this request. A newer request may have replaced
        // it in the meantime.
        if (_permissionRequest.value === deferred) _permissionRequest.value = null
        // The actual permission is checked again, so a UI answer of true without a real grant
        // still returns false.
        return granted && hasMicrophone()
    }

    internal fun completePermission(granted: Boolean) {
        _permissionRequest.value?.complete(granted)
        _permissionRequest.value = null
    }

    // ----- Ambient behavior -----

    private fun setProximityMonitoring(enabled: Boolean) {
        // Never started during preview, and never started twice.
        if (enabled && proximity == null && !_snapshot.value.previewing) {
            proximity = Proximity(context) { near -> media?.setNearEar(near) }.also { it.start() }
        } else if (!enabled) {
            proximity?.stop()
            proximity = null
        }
    }

    @Suppress("DEPRECATION")
    private fun haptic(effect: Int) {
        try {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService(VibratorManager::class.java)?.defaultVibrator
            } else {
                context.getSystemService(Vibrator::class.java)
            }
            vibrator?.vibrate(VibrationEffect.createPredefined(effect))
        } catch (_: Throwable) {
            // Haptics are best-effort.
        }
    }

    // ----- Debug / preview tooling (debuggable builds only) -----

    /** Drive the room with canned frames. */
    fun preview(): Boolean {
        if (!debuggable || live) return false
        val start = SystemClock.elapsedRealtime()
        val script = listOf(
            PreviewTurn(VoiceOrb.LISTENING, VoiceCallWork.IDLE, "Open a chat on the Mac and ask Claude to fix the failing sync test", VoiceSpeaker.USER),
            PreviewTurn(VoiceOrb.SPEAKING, VoiceCallWork.IDLE, "On it. I'm starting a Claude session in the comet project to look at the sync test.", null),
            PreviewTurn(VoiceOrb.WORKING, VoiceCallWork.WORKING, "On it. I'm starting a Claude session in the comet project to look at the sync test.", VoiceSpeaker.ASSISTANT),
            PreviewTurn(VoiceOrb.AWAITING_INPUT, VoiceCallWork.AWAITING_INPUT, "Claude wants to know whether to update the fixture or the parser.", VoiceSpeaker.ASSISTANT),
        )
        // Bumped so any callbacks still queued from an earlier session are ignored while
        // previewing.
        generation += 1
        _notice.value = null
        _snapshot.update {
            it.copy(
                live = true,
                previewing = true,
                muted = false,
                hostName = "Fedora",
                activeSince = start - 83_000,
                activeSinceWall = System.currentTimeMillis() - 83_000,
                endReason = null,
            )
        }
        var index = 0
        val tick = object : Runnable {
            override fun run() {
                // Each turn lasts 40 ticks, which is 4 s at 100 ms per tick. For example, index 85
                // gives 85 / 40 = 2, so the third turn.
                val turnIndex = index / 40 % script.size
                val turn = script[turnIndex]
                // Oscillates between 0 and 1. It drives the level of the active orb.
                val level = abs(sin(index / 2.3)).toFloat()
                val words = turn.caption.split(' ')
                // One more word every 3 ticks: index % 40 = 0 shows 1 word, and 39 shows 14 words.
                val caption = words.take(1 + (index % 40) / 3).joinToString(" ")
                val muted = _snapshot.value.muted
                val state = VoiceCallState(
                    VoiceCallPhase.ACTIVE,
                    if (muted && turn.orb == VoiceOrb.LISTENING) VoiceOrb.MUTED else turn.orb,
                    "voice-orchestrator-preview",
                    turn.work,
                    muted,
                    turn.orb == VoiceOrb.SPEAKING,
                    caption,
                    turn.speaker,
                    "preview-$turnIndex",
                    if (turn.orb == VoiceOrb.LISTENING && !muted) level else 0f,
                    if (turn.orb == VoiceOrb.SPEAKING) level else 0f,
                    emptyList(),
                )
                _snapshot.update { it.copy(state = state) }
                index++
                main.postDelayed(this, 100)
            }
        }
        previewTick = tick
        // The first frame is drawn right away. Each run then schedules the next one.
        tick.run()
        // The call service is started only when the microphone is already granted.
        if (hasMicrophone()) VoiceCallService.start(context)
        return true
    }

    private fun stopPreview() {
        // Removes the pending tick. Without this the preview would keep posting frames forever.
        previewTick?.let { main.removeCallbacks(it) }
        previewTick = null
    }

    private data class PreviewTurn(
        val orb: VoiceOrb,
        val work: VoiceCallWork,
        val caption: String,
        val speaker: VoiceSpeaker?,
    )

    /** Build a local peer and log a summary of the offer it creates. */
    fun selfTest() {
        if (!debuggable || live) return
        scope.launch {
            val peer = VoicePeer(context, this@VoiceController, true)
            val started = SystemClock.elapsedRealtime()
            val result = try {
                peer.prepare()
                Log.i(TAG, "self-test: prepared (factory, peer connection, audio track, data channel)")
                peer.offer().let { offer ->
                    val elapsed = SystemClock.elapsedRealtime() - started
                    "ok: offer ${offer.length} bytes in ${elapsed} ms, " +
                        "audio=${offer.contains("m=audio")}, " +
                        "datachannel=${offer.contains("webrtc-datachannel")}, " +
                        "candidates=${offer.lines().count { it.startsWith("a=candidate") }}"
                }
            } catch (error: Exception) {
                "failed: $error"
            } finally {
                // Runs on success and on failure, so the test peer and the service are always
                // released.
                peer.close()
                VoiceCallService.stop(context)
            }
            Log.i(TAG, "self-test $result")
        }
    }

    private class Bridge(
        controller: VoiceController,
        private val generation: Long,
    ) : VoiceSessionListener {
        /**
         * Held weakly, so a listener kept by the core does not keep the controller alive.
         */
        private val controller = WeakReference(controller)
        private val main = Handler(Looper.getMainLooper())

        override fun onVoiceState(state: VoiceCallState) {
            // Hop to the main thread before touching the controller.
            main.post { controller.get()?.receive(state, generation) }
        }

        override fun onVoiceClosed(reason: VoiceEndReason?) {
            main.post { controller.get()?.closed(reason, generation) }
        }
    }

    companion object {
        private const val TAG = "ZeronVoice"
        const val ACTION_OPEN_STAGE = "sh.zeron.android.voice.OPEN_STAGE"

        fun opensStage(intent: Intent?): Boolean =
            intent?.action == ACTION_OPEN_STAGE ||
                intent?.data?.let { it.scheme == "zeron" && it.host == "voice" } == true

        /** The app's current controller. */
        @Volatile
        var current: WeakReference<VoiceController>? = null
            private set

        fun compatible(device: DeviceView): Boolean =
            device.isExecutionHost && capability in device.capabilities

        /** The host capability identifier, provided by the Rust core. */
        val capability: String by lazy { voiceHostCapability() }

        /** Title-case a style id or display name for the UI. */
        fun styleLabel(id: String?): String =
            id?.replaceFirstChar { it.titlecase(Locale.getDefault()) } ?: "Codex default"

        fun message(reason: VoiceEndReason, host: String): String {
            return when (reason) {
                VoiceEndReason.MICROPHONE_DENIED -> "Zeron needs microphone access to talk with Codex."
                VoiceEndReason.SIGN_IN_REQUIRED -> "Sign in to Codex with ChatGPT on $host."
                VoiceEndReason.USAGE_UNAVAILABLE -> "Codex usage is currently unavailable on $host."
                VoiceEndReason.BUSY -> "$host is already on a voice call."
                VoiceEndReason.HOST_UNAVAILABLE -> "$host isn't reachable right now."
                VoiceEndReason.HOST_INCOMPATIBLE -> "Update Zeron on $host and enable remote voice there."
                VoiceEndReason.AUDIO_UNAVAILABLE -> "The audio connection closed. Start a new call to reconnect."
                VoiceEndReason.CONNECTION_LOST -> "The call dropped. Start a new one to reconnect."
            }
        }
    }
}
