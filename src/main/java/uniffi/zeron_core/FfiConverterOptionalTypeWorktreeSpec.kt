/*
 * Encodes an optional WorktreeSpec as one tag byte, 0 for absent and 1 for present, followed when
 * present by the bytes FfiConverterTypeWorktreeSpec produces; read, write and allocationSize must
 * agree on this layout.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeWorktreeSpec: FfiConverterRustBuffer<WorktreeSpec?> {
    override fun read(buf: ByteBuffer): WorktreeSpec? {
        // Any nonzero tag counts as present, not only the 1 that write emits.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeWorktreeSpec.read(buf)
    }

    override fun allocationSize(value: WorktreeSpec?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeWorktreeSpec.allocationSize(value)
        }
    }

    override fun write(value: WorktreeSpec?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeWorktreeSpec.write(value, buf)
        }
    }
}
