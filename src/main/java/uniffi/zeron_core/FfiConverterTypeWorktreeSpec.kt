/*
 * Converts a WorktreeSpec to and from RustBuffer bytes as repoPath, base, then an optional
 * spaceId, keeping read, allocationSize and write in that same field order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeWorktreeSpec: FfiConverterRustBuffer<WorktreeSpec> {
    override fun read(buf: ByteBuffer): WorktreeSpec {
        // repoPath and base are both plain strings, so reordering them here would still decode but
        // swap the two values.
        return WorktreeSpec(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: WorktreeSpec): ULong = (
        FfiConverterString.allocationSize(value.repoPath)
            + FfiConverterString.allocationSize(value.base)
            + FfiConverterOptionalString.allocationSize(value.spaceId)
    )

    override fun write(value: WorktreeSpec, buf: ByteBuffer) {
        FfiConverterString.write(value.repoPath, buf)
        FfiConverterString.write(value.base, buf)
        FfiConverterOptionalString.write(value.spaceId, buf)
    }
}
