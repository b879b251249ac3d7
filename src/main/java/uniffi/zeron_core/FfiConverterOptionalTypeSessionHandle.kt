/*
 * Converts a nullable SessionHandle to and from buffer bytes: one leading tag byte marks null with
 * 0 and a value with 1, and FfiConverterTypeSessionHandle handles the value bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeSessionHandle: FfiConverterRustBuffer<SessionHandle?> {
    override fun read(buf: ByteBuffer): SessionHandle? {
        // Nonzero tags, not only 1, lead to reading a value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSessionHandle.read(buf)
    }

    override fun allocationSize(value: SessionHandle?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSessionHandle.allocationSize(value)
        }
    }

    override fun write(value: SessionHandle?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSessionHandle.write(value, buf)
        }
    }
}
