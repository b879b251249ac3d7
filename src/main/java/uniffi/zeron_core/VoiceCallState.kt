package uniffi.zeron_core

/**
 * The state of a voice call as the call screen shows it. Fields are in wire order.
 */
data class VoiceCallState(
    var `phase`: VoiceCallPhase,
    var `orb`: VoiceOrb,
    var `chatId`: kotlin.String?,
    var `work`: VoiceCallWork,
    var `muted`: kotlin.Boolean,
    var `speaking`: kotlin.Boolean,
    var `caption`: kotlin.String,
    var `captionSpeaker`: VoiceSpeaker?,
    var `captionItem`: kotlin.String?,
    var `microphone`: kotlin.Float,
    var `speaker`: kotlin.Float,
    var `voices`: List<kotlin.String>,
) {
    companion object
}
