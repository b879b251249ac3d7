/*
 * Encodes PullRequestState as a 4-byte int equal to its ordinal plus one. For example, the first
 * constant is written as 1 and read back as index 0.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypePullRequestState : FfiConverterRustBuffer<PullRequestState> {
    override fun read(buf: ByteBuffer) = try {
        PullRequestState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PullRequestState) = 4UL

    override fun write(value: PullRequestState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
