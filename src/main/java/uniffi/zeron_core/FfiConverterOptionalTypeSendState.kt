/*
 * Encodes an optional SendState as a presence byte, 0 for null and 1 for a value, followed in the
 * second case by what FfiConverterTypeSendState writes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeSendState: FfiConverterRustBuffer<SendState?> {
    override fun read(buf: ByteBuffer): SendState? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSendState.read(buf)
    }

    override fun allocationSize(value: SendState?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSendState.allocationSize(value)
        }
    }

    override fun write(value: SendState?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag goes first because read consumes it before deciding whether a value follows.
            buf.put(1)
            FfiConverterTypeSendState.write(value, buf)
        }
    }
}
