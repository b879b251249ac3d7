/*
 * Converts a whole VoiceCallState snapshot to bytes and back by handing each of its twelve fields,
 * in a fixed order, to that field's converter: the phase, the orb, an optional chat id, the work,
 * two flags, the caption text, an optional speaker and item, two float levels and the voice list.
 * allocationSize reports how many bytes write will emit by adding up the same twelve per-field
 * sizes. read must take fields in exactly the order write put them down.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceCallState: FfiConverterRustBuffer<VoiceCallState> {
    override fun read(buf: ByteBuffer): VoiceCallState {
        // Arguments are passed by position, so this list must match both the constructor order and
        // the write order below. Swapping two fields of the same type, such as muted and speaking,
        // would quietly swap their values with no error.
        return VoiceCallState(
            FfiConverterTypeVoiceCallPhase.read(buf),
            FfiConverterTypeVoiceOrb.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeVoiceCallWork.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeVoiceSpeaker.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The optional, string and sequence fields vary in size with their content, so this total
     * depends on the actual value.
     */
    override fun allocationSize(value: VoiceCallState) = (
            FfiConverterTypeVoiceCallPhase.allocationSize(value.`phase`) +
            FfiConverterTypeVoiceOrb.allocationSize(value.`orb`) +
            FfiConverterOptionalString.allocationSize(value.`chatId`) +
            FfiConverterTypeVoiceCallWork.allocationSize(value.`work`) +
            FfiConverterBoolean.allocationSize(value.`muted`) +
            FfiConverterBoolean.allocationSize(value.`speaking`) +
            FfiConverterString.allocationSize(value.`caption`) +
            FfiConverterOptionalTypeVoiceSpeaker.allocationSize(value.`captionSpeaker`) +
            FfiConverterOptionalString.allocationSize(value.`captionItem`) +
            FfiConverterFloat.allocationSize(value.`microphone`) +
            FfiConverterFloat.allocationSize(value.`speaker`) +
            FfiConverterSequenceString.allocationSize(value.`voices`)
    )

    override fun write(value: VoiceCallState, buf: ByteBuffer) {
        FfiConverterTypeVoiceCallPhase.write(value.`phase`, buf)
        FfiConverterTypeVoiceOrb.write(value.`orb`, buf)
        FfiConverterOptionalString.write(value.`chatId`, buf)
        FfiConverterTypeVoiceCallWork.write(value.`work`, buf)
        FfiConverterBoolean.write(value.`muted`, buf)
        FfiConverterBoolean.write(value.`speaking`, buf)
        FfiConverterString.write(value.`caption`, buf)
        FfiConverterOptionalTypeVoiceSpeaker.write(value.`captionSpeaker`, buf)
        FfiConverterOptionalString.write(value.`captionItem`, buf)
        FfiConverterFloat.write(value.`microphone`, buf)
        FfiConverterFloat.write(value.`speaker`, buf)
        FfiConverterSequenceString.write(value.`voices`, buf)
    }
}
