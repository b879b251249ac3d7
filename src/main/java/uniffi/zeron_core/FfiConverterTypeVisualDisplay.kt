/*
 * Serializes a VisualDisplay record to and from a byte buffer by handing each field, in a fixed
 * order, to its own converter, including the nested paint and the surface, control and style
 * sequences. read, allocationSize and write all walk the same eight fields in the same order. The
 * encoding carries no field names, so reordering one method without the others would misread every
 * later field.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualDisplay: FfiConverterRustBuffer<VisualDisplay> {
    override fun read(buf: ByteBuffer): VisualDisplay {
        // Arguments are positional and taken from buf in sequence, so their order must match both
        // the constructor and write.
        return VisualDisplay(
            FfiConverterULong.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeVisualPaint.read(buf),
            FfiConverterSequenceTypeVisualSurface.read(buf),
            FfiConverterSequenceTypeVisualControl.read(buf),
            FfiConverterSequenceTypeStyleDesc.read(buf),
        )
    }

    override fun allocationSize(value: VisualDisplay): ULong {
        return (FfiConverterULong.allocationSize(value.revision) +
            FfiConverterFloat.allocationSize(value.width) +
            FfiConverterFloat.allocationSize(value.height) +
            FfiConverterBoolean.allocationSize(value.dark) +
            FfiConverterTypeVisualPaint.allocationSize(value.paint) +
            FfiConverterSequenceTypeVisualSurface.allocationSize(value.surfaces) +
            FfiConverterSequenceTypeVisualControl.allocationSize(value.controls) +
            FfiConverterSequenceTypeStyleDesc.allocationSize(value.styles))
    }

    override fun write(value: VisualDisplay, buf: ByteBuffer) {
        FfiConverterULong.write(value.revision, buf)
        FfiConverterFloat.write(value.width, buf)
        FfiConverterFloat.write(value.height, buf)
        FfiConverterBoolean.write(value.dark, buf)
        FfiConverterTypeVisualPaint.write(value.paint, buf)
        FfiConverterSequenceTypeVisualSurface.write(value.surfaces, buf)
        FfiConverterSequenceTypeVisualControl.write(value.controls, buf)
        FfiConverterSequenceTypeStyleDesc.write(value.styles, buf)
    }
}
