/*
 * Maps each ColorRole constant to a four-byte integer and back, so the declaration order of the
 * enum constants is part of the byte format.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeColorRole: FfiConverterRustBuffer<ColorRole> {
    // Enum discriminants on the wire are 1-based ordinals.
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0, or one above the constant count, indexes outside values() and raises
        // the exception caught below.
        ColorRole.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ColorRole) = 4UL

    override fun write(value: ColorRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
