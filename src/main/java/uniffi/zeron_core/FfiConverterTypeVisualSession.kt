/*
 * Converts VisualSession objects to and from the 64-bit handle that stands for them across the
 * boundary.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualSession: FfiConverter<VisualSession, Long> {
    override fun lower(value: VisualSession): Long {
        // Cloning lets the caller pass on a handle while this object keeps its own.
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): VisualSession {
        return VisualSession(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): VisualSession {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: VisualSession) = 8UL

    override fun write(value: VisualSession, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
