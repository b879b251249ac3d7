/*
 * Encodes one VisualRun as seven fields in a fixed order: two unsigned ints, three floats, an
 * unsigned short and an Rgba color, each handled by its own converter.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualRun: FfiConverterRustBuffer<VisualRun> {
    override fun read(buf: ByteBuffer): VisualRun {
        return VisualRun(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterTypeRgba.read(buf),
        )
    }

    /**
     * With 4-byte UInt and Float and a 2-byte UShort, the fixed part is 4+4+12+2 = 22 bytes, plus
     * whatever the Rgba converter reports.
     */
    override fun allocationSize(value: VisualRun): ULong {
        return (FfiConverterUInt.allocationSize(value.start) +
            FfiConverterUInt.allocationSize(value.len) +
            FfiConverterFloat.allocationSize(value.x) +
            FfiConverterFloat.allocationSize(value.baseline) +
            FfiConverterFloat.allocationSize(value.width) +
            FfiConverterUShort.allocationSize(value.style) +
            FfiConverterTypeRgba.allocationSize(value.color))
    }

    override fun write(value: VisualRun, buf: ByteBuffer) {
        // The write order must mirror read, because the buffer holds no field names.
        FfiConverterUInt.write(value.start, buf)
        FfiConverterUInt.write(value.len, buf)
        FfiConverterFloat.write(value.x, buf)
        FfiConverterFloat.write(value.baseline, buf)
        FfiConverterFloat.write(value.width, buf)
        FfiConverterUShort.write(value.style, buf)
        FfiConverterTypeRgba.write(value.color, buf)
    }
}
