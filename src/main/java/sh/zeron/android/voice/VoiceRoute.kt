package sh.zeron.android.voice

/// Playback target currently available to the call UI.
enum class VoiceRoute {
    /**
     * Reported to the UI through VoiceMedia.onRoute.
     */
    Speaker,
    Earpiece,
    External,
}
