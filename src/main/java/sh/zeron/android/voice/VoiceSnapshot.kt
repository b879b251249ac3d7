package sh.zeron.android.voice

import android.os.SystemClock
import java.util.Locale
import uniffi.zeron_core.VoiceCallPhase
import uniffi.zeron_core.VoiceCallState
import uniffi.zeron_core.VoiceCallWork
import uniffi.zeron_core.VoiceEndReason
import uniffi.zeron_core.VoiceOrb

/** Immutable view of the voice call. */
data class VoiceSnapshot(
    val live: Boolean = false,
    val state: VoiceCallState? = null,
    val endReason: VoiceEndReason? = null,
    val muted: Boolean = false,
    val hostName: String = "",
    /** `SystemClock.elapsedRealtime()` at Active entry; null until Active. */
    val activeSince: Long? = null,
    /** Wall-clock twin of [activeSince]. */
    val activeSinceWall: Long? = null,
    val styles: List<String> = emptyList(),
    /** The docked call's route + the preview flag. */
    val speakerOn: Boolean = true,
    val route: VoiceRoute = VoiceRoute.Speaker,
    val previewing: Boolean = false,
) {
    val chatId: String? get() = state?.chatId
    val active: Boolean get() = state?.phase == VoiceCallPhase.ACTIVE
    /** The machine's orb synthesis, or Connecting while the call is live pre-worker. */
    val orb: VoiceOrb
        get() = state?.orb ?: if (live) VoiceOrb.CONNECTING else VoiceOrb.IDLE
    /** Codex wants the human's words next. */
    val awaitingInput: Boolean get() = state?.work == VoiceCallWork.AWAITING_INPUT

    /** MM:SS (H:MM:SS past an hour), anchored to [activeSince]. */
    fun elapsedText(now: Long = SystemClock.elapsedRealtime()): String? {
        val since = activeSince ?: return null
        // Whole seconds, floored; a `now` earlier than activeSince clamps to 0 rather than going
        // negative.
        val total = maxOf(0L, (now - since) / 1_000L)
        val hours = total / 3_600L
        val minutes = (total / 60L) % 60L
        val seconds = total % 60L
        // E.g. 3,725 s gives 1:02:05 and 125 s gives 2:05; Locale.US keeps Western digits whatever
        // the device locale.
        return if (hours > 0L)
            "%d:%02d:%02d".format(Locale.US, hours, minutes, seconds)
        else
            "%d:%02d".format(Locale.US, minutes, seconds)
    }

    /** Short status for the stage's second line. */
    val statusText: String
        get() = when {
            // No machine state yet: a live call is still dialing, otherwise the idle label shows.
            state == null -> if (live) "Calling $hostName…" else "Codex voice"
            state.phase == VoiceCallPhase.CONNECTING -> "Connecting to $hostName…"
            state.phase == VoiceCallPhase.ENDING -> "Ending…"
            else -> when (state.orb) {
                VoiceOrb.SPEAKING -> "Speaking"
                VoiceOrb.AWAITING_INPUT -> "Codex needs your answer"
                VoiceOrb.WORKING -> "Working on it…"
                VoiceOrb.MUTED -> "Muted"
                else -> "Listening"
            }
        }

    /** The host-owned wording of an end reason. */
    fun message(reason: VoiceEndReason): String =
        VoiceController.message(reason, hostName.ifEmpty { "the selected device" })
}
