/*
 * Stores each FadeEdge as a four-byte int of its ordinal plus one, so the first constant is
 * written as 1. Reading 0, a negative number or a value above the constant count raises a
 * RuntimeException. Reordering the constants changes the encoding.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFadeEdge : FfiConverterRustBuffer<FadeEdge> {
    override fun read(buf: ByteBuffer) = try {
        FadeEdge.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FadeEdge) = 4UL

    override fun write(value: FadeEdge, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
