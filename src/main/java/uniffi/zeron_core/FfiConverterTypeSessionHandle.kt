/*
 * Converts a SessionHandle to and from the raw 64-bit handle used across the foreign call
 * boundary, and moves that handle as 8 bytes through a ByteBuffer by way of lift and lower.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSessionHandle: FfiConverter<SessionHandle, Long> {
    override fun lift(value: Long): SessionHandle {
        return SessionHandle(UniffiWithHandle, value)
    }

    override fun lower(value: SessionHandle): Long {
        return value.uniffiCloneHandle()
    }

    override fun read(buf: ByteBuffer): SessionHandle {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SessionHandle) = 8UL

    override fun write(value: SessionHandle, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
