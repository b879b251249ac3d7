/*
 * Serializes CaptionFrame records field by field in a fixed order: text, spans, previous,
 * previousAlpha, animating. The buffer carries no field names, so read, allocationSize and write
 * must keep this same order. Reordering any one of them misaligns every later field.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeCaptionFrame : FfiConverterRustBuffer<CaptionFrame> {
    override fun read(buf: ByteBuffer): CaptionFrame {
        return CaptionFrame(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeCaptionSpan.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, so a buffer can be sized before write
     * fills it.
     */
    override fun allocationSize(value: CaptionFrame) = (
            FfiConverterString.allocationSize(value.text) +
                    FfiConverterSequenceTypeCaptionSpan.allocationSize(value.spans) +
                    FfiConverterOptionalString.allocationSize(value.previous) +
                    FfiConverterFloat.allocationSize(value.previousAlpha) +
                    FfiConverterBoolean.allocationSize(value.animating)
            )

    override fun write(value: CaptionFrame, buf: ByteBuffer) {
        FfiConverterString.write(value.text, buf)
        FfiConverterSequenceTypeCaptionSpan.write(value.spans, buf)
        FfiConverterOptionalString.write(value.previous, buf)
        FfiConverterFloat.write(value.previousAlpha, buf)
        FfiConverterBoolean.write(value.animating, buf)
    }
}
