package uniffi.zeron_core

/**
 * A media operation the voice call asks the app to carry out. Fields are in wire order.
 */
data class VoiceMediaRequest(
    var `requestId`: kotlin.ULong,
    var `operation`: VoiceMediaOperation,
    var `sdp`: kotlin.String?,
    var `muted`: kotlin.Boolean,
) {
    companion object
}
