/*
 * Converts a BoxPrim to and from a ByteBuffer. It holds the five floats x, y, w, h and radius,
 * then style and color, then two optional unsigned ints, scroller and start. read, write and
 * allocationSize keep this order. Style and color go through their own enum converters, so their
 * wire values follow those enums' declaration order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeBoxPrim : FfiConverterRustBuffer<BoxPrim> {
    override fun read(buf: ByteBuffer): BoxPrim {
        return BoxPrim(
            x =
                FfiConverterFloat.read(
                    buf,
                ),
            y =
                FfiConverterFloat.read(
                    buf,
                ),
            w =
                FfiConverterFloat.read(
                    buf,
                ),
            h =
                FfiConverterFloat.read(
                    buf,
                ),
            radius =
                FfiConverterFloat.read(
                    buf,
                ),
            style =
                FfiConverterTypeBoxStyle.read(
                    buf,
                ),
            color =
                FfiConverterTypeColorRole.read(
                    buf,
                ),
            scroller =
                FfiConverterOptionalUInt.read(
                    buf,
                ),
            start =
                FfiConverterOptionalUInt.read(
                    buf,
                ),
        )
    }

    /**
     * The style adds a fixed 4 bytes through its converter, so only the color and the two
     * optionals can change the total from box to box.
     */
    override fun allocationSize(value: BoxPrim) = (
        FfiConverterFloat.allocationSize(value.x) +
            FfiConverterFloat.allocationSize(value.y) +
            FfiConverterFloat.allocationSize(value.w) +
            FfiConverterFloat.allocationSize(value.h) +
            FfiConverterFloat.allocationSize(value.radius) +
            FfiConverterTypeBoxStyle.allocationSize(value.style) +
            FfiConverterTypeColorRole.allocationSize(value.color) +
            FfiConverterOptionalUInt.allocationSize(value.scroller) +
            FfiConverterOptionalUInt.allocationSize(value.start)
    )

    override fun write(
        value: BoxPrim,
        buf: ByteBuffer,
    ) {
        FfiConverterFloat.write(value.x, buf)
        FfiConverterFloat.write(value.y, buf)
        FfiConverterFloat.write(value.w, buf)
        FfiConverterFloat.write(value.h, buf)
        FfiConverterFloat.write(value.radius, buf)
        FfiConverterTypeBoxStyle.write(value.style, buf)
        FfiConverterTypeColorRole.write(value.color, buf)
        // scroller is written before start, matching read. The two share a type, so swapping them
        // would raise no error but would exchange their values.
        FfiConverterOptionalUInt.write(value.scroller, buf)
        FfiConverterOptionalUInt.write(value.start, buf)
    }
}
