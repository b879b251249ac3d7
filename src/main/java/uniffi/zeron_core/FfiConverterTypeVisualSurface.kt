/*
 * Converts a VisualSurface to bytes and back, field by field: an unsigned 64-bit id, four floats
 * x, y, w and h, then a nested gesture that its own converter handles.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualSurface: FfiConverterRustBuffer<VisualSurface> {
    override fun read(buf: ByteBuffer): VisualSurface {
        // Fields are read in the order write emits them and passed by position, so the
        // constructor's parameter order must follow that same sequence.
        return VisualSurface(
            FfiConverterULong.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterTypeSurfaceGesture.read(buf),
        )
    }

    /**
     * This is the sum of each field converter's size, and it has to cover exactly the bytes that
     * write puts into buf.
     */
    override fun allocationSize(value: VisualSurface) = (
            FfiConverterULong.allocationSize(value.`id`) +
            FfiConverterFloat.allocationSize(value.`x`) +
            FfiConverterFloat.allocationSize(value.`y`) +
            FfiConverterFloat.allocationSize(value.`w`) +
            FfiConverterFloat.allocationSize(value.`h`) +
            FfiConverterTypeSurfaceGesture.allocationSize(value.`gesture`)
    )

    override fun write(value: VisualSurface, buf: ByteBuffer) {
        FfiConverterULong.write(value.`id`, buf)
        FfiConverterFloat.write(value.`x`, buf)
        FfiConverterFloat.write(value.`y`, buf)
        FfiConverterFloat.write(value.`w`, buf)
        FfiConverterFloat.write(value.`h`, buf)
        FfiConverterTypeSurfaceGesture.write(value.`gesture`, buf)
    }
}
