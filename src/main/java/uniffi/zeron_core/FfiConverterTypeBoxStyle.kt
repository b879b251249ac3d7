/*
 * Stores each BoxStyle as a 4-byte int equal to its ordinal plus one, so the first constant
 * travels as 1. A read of 0 or past the last constant becomes a RuntimeException.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeBoxStyle : FfiConverterRustBuffer<BoxStyle> {
    // Enum values are written 1-based
    override fun read(buf: ByteBuffer) = try {
        BoxStyle.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: BoxStyle) = 4UL

    override fun write(
        value: BoxStyle,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
