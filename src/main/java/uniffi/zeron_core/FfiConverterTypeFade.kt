/*
 * Converts a Fade record to and from a byte buffer as four floats (x, y, w and h), then a FadeEdge
 * value, then an optional unsigned int named scroller. read, write and allocationSize share one
 * fixed field order, and that order is the only thing that tells the fields apart in the buffer.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFade: FfiConverterRustBuffer<Fade> {
    override fun read(buf: ByteBuffer): Fade {
        return Fade(
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterTypeFadeEdge.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    override fun allocationSize(value: Fade) = (
            FfiConverterFloat.allocationSize(value.`x`) +
            FfiConverterFloat.allocationSize(value.`y`) +
            FfiConverterFloat.allocationSize(value.`w`) +
            FfiConverterFloat.allocationSize(value.`h`) +
            FfiConverterTypeFadeEdge.allocationSize(value.`edge`) +
            FfiConverterOptionalUInt.allocationSize(value.`scroller`)
    )

    override fun write(value: Fade, buf: ByteBuffer) {
        FfiConverterFloat.write(value.`x`, buf)
        FfiConverterFloat.write(value.`y`, buf)
        FfiConverterFloat.write(value.`w`, buf)
        FfiConverterFloat.write(value.`h`, buf)
        // The edge is written through the FadeEdge converter as a four-byte int of its ordinal
        // plus one.
        FfiConverterTypeFadeEdge.write(value.`edge`, buf)
        FfiConverterOptionalUInt.write(value.`scroller`, buf)
    }
}
