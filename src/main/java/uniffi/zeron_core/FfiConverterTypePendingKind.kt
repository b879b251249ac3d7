/*
 * Stores a PendingKind as a 4-byte int equal to its ordinal plus one, so the first constant is
 * written as 1.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypePendingKind : FfiConverterRustBuffer<PendingKind> {
    /**
     * A stored 0 gives index -1, and a value above the constant count also misses; both become a
     * RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        PendingKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PendingKind) = 4UL

    override fun write(value: PendingKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
