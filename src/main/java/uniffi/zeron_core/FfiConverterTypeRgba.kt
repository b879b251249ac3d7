/*
 * Encodes an Rgba colour as four floats in r, g, b, a order with no header, and read passes them
 * to the constructor by position.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeRgba: FfiConverterRustBuffer<Rgba> {
    override fun read(buf: ByteBuffer): Rgba {
        return Rgba(
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
        )
    }

    /**
     * The total is the sum of the four float sizes, so it does not depend on the component values.
     */
    override fun allocationSize(value: Rgba) = (
            FfiConverterFloat.allocationSize(value.`r`) +
            FfiConverterFloat.allocationSize(value.`g`) +
            FfiConverterFloat.allocationSize(value.`b`) +
            FfiConverterFloat.allocationSize(value.`a`)
    )

    /**
     * All four values are floats, so writing them in any other order would compile but swap the
     * channels.
     */
    override fun write(value: Rgba, buf: ByteBuffer) {
        FfiConverterFloat.write(value.`r`, buf)
        FfiConverterFloat.write(value.`g`, buf)
        FfiConverterFloat.write(value.`b`, buf)
        FfiConverterFloat.write(value.`a`, buf)
    }
}
