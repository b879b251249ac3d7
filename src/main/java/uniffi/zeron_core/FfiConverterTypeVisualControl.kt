/*
 * Serializes VisualControl as an unsigned id, a ControlKind, four floats for x, y, w and h, and a
 * label string.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualControl: FfiConverterRustBuffer<VisualControl> {
    override fun read(buf: ByteBuffer): VisualControl {
        // The four Float fields are positional. Reading them in an order different from write
        // would swap coordinates and sizes with no error, because each one is a float of the same
        // width.
        return VisualControl(
            FfiConverterULong.read(buf),
            FfiConverterTypeControlKind.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The sum covers the id, the kind, the four floats and the label, matching the seven writes
     * below.
     */
    override fun allocationSize(value: VisualControl) = (
            FfiConverterULong.allocationSize(value.id) +
            FfiConverterTypeControlKind.allocationSize(value.kind) +
            FfiConverterFloat.allocationSize(value.x) +
            FfiConverterFloat.allocationSize(value.y) +
            FfiConverterFloat.allocationSize(value.w) +
            FfiConverterFloat.allocationSize(value.h) +
            FfiConverterString.allocationSize(value.label)
    )

    override fun write(value: VisualControl, buf: ByteBuffer) {
            FfiConverterULong.write(value.id, buf)
            FfiConverterTypeControlKind.write(value.kind, buf)
            FfiConverterFloat.write(value.x, buf)
            FfiConverterFloat.write(value.y, buf)
            FfiConverterFloat.write(value.w, buf)
            FfiConverterFloat.write(value.h, buf)
            FfiConverterString.write(value.label, buf)
    }
}
