/*
 * Moves a ProjectRef? through a serialized buffer as a 0 byte for null, or as a 1 byte followed by
 * FfiConverterTypeProjectRef's bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeProjectRef: FfiConverterRustBuffer<ProjectRef?> {
    override fun read(buf: ByteBuffer): ProjectRef? {
        // The tag byte is consumed in both branches, so the buffer position advances by one even
        // for null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeProjectRef.read(buf)
    }

    override fun allocationSize(value: ProjectRef?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeProjectRef.allocationSize(value)
        }
    }

    override fun write(value: ProjectRef?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeProjectRef.write(value, buf)
        }
    }
}
