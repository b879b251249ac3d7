/*
 * Serializes a TextRun record field by field into a byte buffer and rebuilds it in the same order:
 * two UInts, three Floats, a UShort, a color role, a decoration and two optional UInts. Each step
 * delegates to the converter for that field's type, so the record's layout is the concatenation of
 * theirs. allocationSize sums those per-field sizes so the buffer can be sized before write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTextRun: FfiConverterRustBuffer<TextRun> {
    override fun read(buf: ByteBuffer): TextRun {
          // Constructor arguments are positional; reordering any read here, or any write below,
          // would shift every later field and decode wrong values or fail partway.
          return TextRun(
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterUShort.read(buf),
                FfiConverterTypeColorRole.read(buf),
                FfiConverterTypeDecoration.read(buf),
                FfiConverterOptionalUInt.read(buf),
                FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * The total must equal the bytes write emits for the same value, or the buffer prepared for it
     * will be too small or too large.
     */
    override fun allocationSize(value: TextRun) = (
            FfiConverterUInt.allocationSize(value.`start`) +
            FfiConverterUInt.allocationSize(value.`len`) +
            FfiConverterFloat.allocationSize(value.`x`) +
            FfiConverterFloat.allocationSize(value.`baseline`) +
            FfiConverterFloat.allocationSize(value.`width`) +
            FfiConverterUShort.allocationSize(value.`style`) +
            FfiConverterTypeColorRole.allocationSize(value.`color`) +
            FfiConverterTypeDecoration.allocationSize(value.`decoration`) +
            FfiConverterOptionalUInt.allocationSize(value.`scroller`) +
            FfiConverterOptionalUInt.allocationSize(value.`revealMs`)
    )

    override fun write(value: TextRun, buf: ByteBuffer) {
              FfiConverterUInt.write(value.`start`, buf)
              FfiConverterUInt.write(value.`len`, buf)
              FfiConverterFloat.write(value.`x`, buf)
              FfiConverterFloat.write(value.`baseline`, buf)
              FfiConverterFloat.write(value.`width`, buf)
              FfiConverterUShort.write(value.`style`, buf)
              FfiConverterTypeColorRole.write(value.`color`, buf)
              FfiConverterTypeDecoration.write(value.`decoration`, buf)
              FfiConverterOptionalUInt.write(value.`scroller`, buf)
              FfiConverterOptionalUInt.write(value.`revealMs`, buf)
    }
}
