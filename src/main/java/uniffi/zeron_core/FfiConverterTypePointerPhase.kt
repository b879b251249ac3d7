/*
 * Stores a PointerPhase as a 4-byte int equal to its ordinal plus one, so the first constant is
 * written as 1.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypePointerPhase : FfiConverterRustBuffer<PointerPhase> {
    /**
     * A stored 0 gives index -1, and a value above the constant count also misses; both become a
     * RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        PointerPhase.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PointerPhase) = 4UL

    override fun write(value: PointerPhase, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
