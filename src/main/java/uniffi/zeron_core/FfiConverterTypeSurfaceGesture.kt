/*
 * Stores a SurfaceGesture as its ordinal plus one in a 4-byte int, and reading subtracts one. An
 * out-of-range value such as 0 becomes a RuntimeException.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeSurfaceGesture: FfiConverterRustBuffer<SurfaceGesture> {
    override fun read(buf: ByteBuffer) = try {
        SurfaceGesture.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SurfaceGesture) = 4UL

    override fun write(value: SurfaceGesture, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
