/*
 * Stores a QueueEditAction as a 4-byte tag of ordinal plus one, so ordinal 2 is written as 3. read
 * subtracts one to index values().
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeQueueEditAction : FfiConverterRustBuffer<QueueEditAction> {
    override fun read(buf: ByteBuffer) = try {
        QueueEditAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: QueueEditAction) = 4UL

    override fun write(value: QueueEditAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
