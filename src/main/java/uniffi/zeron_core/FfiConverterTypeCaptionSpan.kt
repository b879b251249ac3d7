/*
 * Encodes a CaptionSpan as two unsigned ints, start then end, followed by a float alpha, and
 * decodes them in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeCaptionSpan : FfiConverterRustBuffer<CaptionSpan> {
    /**
     * Constructor arguments are positional, so this read order must match both the parameter order
     * and the order used in write.
     */
    override fun read(buf: ByteBuffer): CaptionSpan {
        return CaptionSpan(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterFloat.read(buf),
        )
    }

    override fun allocationSize(value: CaptionSpan) = (
            FfiConverterUInt.allocationSize(value.start) +
                    FfiConverterUInt.allocationSize(value.end) +
                    FfiConverterFloat.allocationSize(value.alpha)
            )

    override fun write(value: CaptionSpan, buf: ByteBuffer) {
        FfiConverterUInt.write(value.start, buf)
        FfiConverterUInt.write(value.end, buf)
        FfiConverterFloat.write(value.alpha, buf)
    }
}
