package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeGlyphPrim: FfiConverterRustBuffer<GlyphPrim> {
    override fun read(buf: ByteBuffer): GlyphPrim {
        // x, y and size are three floats read in a row, so only their position separates them;
        // allocationSize and write keep the same x, y, size order.
        return GlyphPrim(
            FfiConverterUByte.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterTypeColorRole.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Sums the sizes of all eight fields using exactly the converters write calls, so a buffer
     * with this much room remaining can hold the whole record.
     */
    override fun allocationSize(value: GlyphPrim) = (
            FfiConverterUByte.allocationSize(value.`font`) +
            FfiConverterUShort.allocationSize(value.`glyph`) +
            FfiConverterFloat.allocationSize(value.`x`) +
            FfiConverterFloat.allocationSize(value.`y`) +
            FfiConverterFloat.allocationSize(value.`size`) +
            FfiConverterTypeColorRole.allocationSize(value.`color`) +
            FfiConverterOptionalUInt.allocationSize(value.`scroller`) +
            FfiConverterUInt.allocationSize(value.`start`)
    )

    override fun write(value: GlyphPrim, buf: ByteBuffer) {
        FfiConverterUByte.write(value.`font`, buf)
        FfiConverterUShort.write(value.`glyph`, buf)
        FfiConverterFloat.write(value.`x`, buf)
        FfiConverterFloat.write(value.`y`, buf)
        FfiConverterFloat.write(value.`size`, buf)
        FfiConverterTypeColorRole.write(value.`color`, buf)
        FfiConverterOptionalUInt.write(value.`scroller`, buf)
        FfiConverterUInt.write(value.`start`, buf)
    }
}
