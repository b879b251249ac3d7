/*
 * Converts a SectionView as two strings (id and name), a collapsed flag and then a sequence of
 * SessionRow values, each through its own converter.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSectionView: FfiConverterRustBuffer<SectionView> {
    override fun read(buf: ByteBuffer): SectionView {
        return SectionView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeSessionRow.read(buf),
        )
    }

    /**
     * Both strings and the session list vary in size with their content, so this total is worked
     * out for each value rather than being a constant like the 4 bytes of the enum converters.
     */
    override fun allocationSize(value: SectionView): ULong = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`collapsed`) +
            FfiConverterSequenceTypeSessionRow.allocationSize(value.`sessions`)
    ).toULong()

    override fun write(value: SectionView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterBoolean.write(value.`collapsed`, buf)
        FfiConverterSequenceTypeSessionRow.write(value.`sessions`, buf)
    }
}
