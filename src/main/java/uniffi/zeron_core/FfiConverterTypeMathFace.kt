/*
 * Maps the MathFace enum to a 4-byte integer in a RustBuffer, so its allocation size is fixed at
 * 4.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeMathFace: FfiConverterRustBuffer<MathFace> {
    // Enum variants are encoded as 1-based ordinals.
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 1 gives the first variant, while 0 or a value past the last variant
        // throws IndexOutOfBoundsException, which is rethrown below.
        MathFace.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MathFace) = 4UL

    override fun write(value: MathFace, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
