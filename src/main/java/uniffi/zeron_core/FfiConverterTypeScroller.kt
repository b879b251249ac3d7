/*
 * Converts a Scroller record as five floats in a fixed order: x, y, w, h and contentWidth, with
 * read, allocationSize and write all following that order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeScroller: FfiConverterRustBuffer<Scroller> {
    /**
     * The constructor arguments are positional, so the order of these reads must match both
     * Scroller's parameter order and the order in which write emits the fields.
     */
    override fun read(buf: ByteBuffer): Scroller {
        return Scroller(
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
        )
    }

    override fun allocationSize(value: Scroller): ULong = (
            FfiConverterFloat.allocationSize(value.x) +
            FfiConverterFloat.allocationSize(value.y) +
            FfiConverterFloat.allocationSize(value.w) +
            FfiConverterFloat.allocationSize(value.h) +
            FfiConverterFloat.allocationSize(value.contentWidth)
    ).toULong()

    override fun write(value: Scroller, buf: ByteBuffer) {
        FfiConverterFloat.write(value.`x`, buf)
        FfiConverterFloat.write(value.`y`, buf)
        FfiConverterFloat.write(value.`w`, buf)
        FfiConverterFloat.write(value.`h`, buf)
        FfiConverterFloat.write(value.`contentWidth`, buf)
    }
}
