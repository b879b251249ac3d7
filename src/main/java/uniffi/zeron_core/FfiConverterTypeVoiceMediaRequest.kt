/*
 * Serializes a VoiceMediaRequest to and from a byte buffer, passing each field to its own
 * converter in a fixed order: requestId, operation, sdp, muted. allocationSize adds up the
 * per-field sizes so a buffer can be sized before write fills it.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceMediaRequest: FfiConverterRustBuffer<VoiceMediaRequest> {
    override fun read(buf: ByteBuffer): VoiceMediaRequest {
        return VoiceMediaRequest(
            FfiConverterULong.read(buf),
            FfiConverterTypeVoiceMediaOperation.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: VoiceMediaRequest) = (
            FfiConverterULong.allocationSize(value.`requestId`) +
            FfiConverterTypeVoiceMediaOperation.allocationSize(value.`operation`) +
            FfiConverterOptionalString.allocationSize(value.`sdp`) +
            FfiConverterBoolean.allocationSize(value.`muted`)
    )

    /**
     * The stream carries no field tags, so this order must match read exactly.
     */
    override fun write(value: VoiceMediaRequest, buf: ByteBuffer) {
        FfiConverterULong.write(value.`requestId`, buf)
        FfiConverterTypeVoiceMediaOperation.write(value.`operation`, buf)
        FfiConverterOptionalString.write(value.`sdp`, buf)
        FfiConverterBoolean.write(value.`muted`, buf)
    }
}
