/*
 * Converts a SurfaceFrame as four fields in order: surface, an optional image, paint, and a list
 * of style descriptors, each through its own converter. allocationSize must total exactly what
 * write emits, and read must take the fields back in the order the constructor expects them.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeSurfaceFrame: FfiConverterRustBuffer<SurfaceFrame> {
    override fun read(buf: ByteBuffer): SurfaceFrame {
        return SurfaceFrame(
            FfiConverterULong.read(buf),
            FfiConverterOptionalTypeFrameImage.read(buf),
            FfiConverterTypeVisualPaint.read(buf),
            FfiConverterSequenceTypeStyleDesc.read(buf),
        )
    }

    override fun allocationSize(value: SurfaceFrame) = (
            FfiConverterULong.allocationSize(value.surface) +
            FfiConverterOptionalTypeFrameImage.allocationSize(value.image) +
            FfiConverterTypeVisualPaint.allocationSize(value.paint) +
            FfiConverterSequenceTypeStyleDesc.allocationSize(value.styles)
    )

    override fun write(value: SurfaceFrame, buf: ByteBuffer) {
        FfiConverterULong.write(value.surface, buf)
        FfiConverterOptionalTypeFrameImage.write(value.image, buf)
        FfiConverterTypeVisualPaint.write(value.paint, buf)
        FfiConverterSequenceTypeStyleDesc.write(value.styles, buf)
    }
}
