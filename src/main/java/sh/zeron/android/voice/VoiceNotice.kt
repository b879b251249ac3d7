/*
 * Pairs an end reason with its message; microphone denial offers Settings, others Retry.
 */
package sh.zeron.android.voice

import uniffi.zeron_core.VoiceEndReason

/// A single actionable voice message.
data class VoiceNotice(
    val reason: VoiceEndReason,
    val message: String,
) {
    val action: String
        get() = if (reason == VoiceEndReason.MICROPHONE_DENIED) "Settings" else "Retry"
}
