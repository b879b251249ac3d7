/*
 * Handles ContextUsage? in serialized buffers by writing a 0 byte for null, or a 1 byte followed
 * by FfiConverterTypeContextUsage's encoding.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeContextUsage: FfiConverterRustBuffer<ContextUsage?> {
    override fun read(buf: ByteBuffer): ContextUsage? {
        // Reading mirrors write, consuming the tag before deciding whether a record follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeContextUsage.read(buf)
    }

    override fun allocationSize(value: ContextUsage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeContextUsage.allocationSize(value)
        }
    }

    override fun write(value: ContextUsage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeContextUsage.write(value, buf)
        }
    }
}
