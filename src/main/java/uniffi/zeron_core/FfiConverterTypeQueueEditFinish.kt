/*
 * Stores a QueueEditFinish as a 4-byte int of ordinal plus one, and decodes it by subtracting one
 * before indexing values().
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeQueueEditFinish : FfiConverterRustBuffer<QueueEditFinish> {
    override fun read(buf: ByteBuffer) = try {
        QueueEditFinish.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: QueueEditFinish) = 4UL

    override fun write(value: QueueEditFinish, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
