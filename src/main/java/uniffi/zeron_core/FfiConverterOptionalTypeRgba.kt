/*
 * Writes an Rgba? as a tag byte, then writes the color through FfiConverterTypeRgba only when it
 * is non-null; read checks the same tag to decide.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeRgba: FfiConverterRustBuffer<Rgba?> {
    override fun read(buf: ByteBuffer): Rgba? {
        // A zero tag means null, and no color bytes follow.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRgba.read(buf)
    }

    override fun allocationSize(value: Rgba?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeRgba.allocationSize(value)
        }
    }

    override fun write(value: Rgba?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRgba.write(value, buf)
        }
    }
}
