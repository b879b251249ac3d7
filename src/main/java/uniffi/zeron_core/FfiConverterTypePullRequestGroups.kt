/*
 * Encodes a PullRequestGroups as three consecutive session-row sequences, open, merged and closed.
 * Each sequence is handled by FfiConverterSequenceTypeSessionRow.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypePullRequestGroups: FfiConverterRustBuffer<PullRequestGroups> {
    /**
     * The three lists carry no labels in the buffer, so their position alone tells which is open,
     * merged or closed. read and write must keep the same order.
     */
    override fun read(buf: ByteBuffer): PullRequestGroups {
        return PullRequestGroups(
            open = FfiConverterSequenceTypeSessionRow.read(buf),
            merged = FfiConverterSequenceTypeSessionRow.read(buf),
            closed = FfiConverterSequenceTypeSessionRow.read(buf),
        )
    }

    override fun allocationSize(value: PullRequestGroups) = (
            FfiConverterSequenceTypeSessionRow.allocationSize(value.open) +
            FfiConverterSequenceTypeSessionRow.allocationSize(value.merged) +
            FfiConverterSequenceTypeSessionRow.allocationSize(value.closed)
    )

    override fun write(value: PullRequestGroups, buf: ByteBuffer) {
            FfiConverterSequenceTypeSessionRow.write(value.open, buf)
            FfiConverterSequenceTypeSessionRow.write(value.merged, buf)
            FfiConverterSequenceTypeSessionRow.write(value.closed, buf)
    }
}
