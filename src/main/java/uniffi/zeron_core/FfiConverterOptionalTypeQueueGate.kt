/*
 * Encodes QueueGate? as a single presence byte, 0 for null and 1 for a value, followed in the
 * second case by FfiConverterTypeQueueGate's bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeQueueGate: FfiConverterRustBuffer<QueueGate?> {
    override fun read(buf: ByteBuffer): QueueGate? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeQueueGate.read(buf)
    }

    /**
     * The allocation counts the tag byte plus the inner size, matching what write emits.
     */
    override fun allocationSize(value: QueueGate?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeQueueGate.allocationSize(value)
        }
    }

    override fun write(value: QueueGate?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeQueueGate.write(value, buf)
        }
    }
}
