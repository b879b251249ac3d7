/*
 * Passes a LayoutFrame as a 64-bit handle: lower clones the object's handle, lift wraps a received
 * handle in a new LayoutFrame, and read and write move it as a single long.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeLayoutFrame: FfiConverter<LayoutFrame, Long> {
    override fun lower(value: LayoutFrame): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): LayoutFrame {
        return LayoutFrame(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): LayoutFrame {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: LayoutFrame) = 8UL

    override fun write(value: LayoutFrame, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
