/*
 * Converts a RowPlacement record to and from a ByteBuffer as six fields in a fixed order: index,
 * key, version, y, height and kind, each handled by its own converter.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeRowPlacement: FfiConverterRustBuffer<RowPlacement> {
    /**
     * The reads must follow the same order as write, and as the constructor's positional
     * parameters, or every later field is decoded from the wrong bytes.
     */
    override fun read(buf: ByteBuffer): RowPlacement {
        return RowPlacement(
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterTypeRowKind.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own size, so it stays correct only while every field
     * that write emits is also counted here.
     */
    override fun allocationSize(value: RowPlacement): ULong = (
            FfiConverterUInt.allocationSize(value.index) +
            FfiConverterULong.allocationSize(value.key) +
            FfiConverterULong.allocationSize(value.version) +
            FfiConverterFloat.allocationSize(value.y) +
            FfiConverterFloat.allocationSize(value.height) +
            FfiConverterTypeRowKind.allocationSize(value.kind)
    ).toULong()

    override fun write(value: RowPlacement, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`index`, buf)
        FfiConverterULong.write(value.`key`, buf)
        FfiConverterULong.write(value.`version`, buf)
        FfiConverterFloat.write(value.`y`, buf)
        FfiConverterFloat.write(value.`height`, buf)
        FfiConverterTypeRowKind.write(value.`kind`, buf)
    }
}
