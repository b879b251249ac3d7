/*
 * Encodes a RowKind as a 4-byte Int equal to its ordinal plus one, so the first constant is
 * written as 1.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeRowKind: FfiConverterRustBuffer<RowKind> {
    override fun read(buf: ByteBuffer) = try {
        // A tag of 0 gives index -1, and a tag past the last constant overruns values(); both
        // cases are caught below and rethrown.
        RowKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: RowKind) = 4UL

    override fun write(value: RowKind, buf: ByteBuffer) {
        // Reordering the enum's constants changes their tags.
        buf.putInt(value.ordinal + 1)
    }
}
