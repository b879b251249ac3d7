/*
 * Encodes a SubagentState as a 4-byte int holding its ordinal plus one. The first constant is
 * written as 1, and reading 0 or a number past the last constant fails.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeSubagentState: FfiConverterRustBuffer<SubagentState> {
    override fun read(buf: ByteBuffer) = try {
        SubagentState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SubagentState) = 4UL

    override fun write(value: SubagentState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
