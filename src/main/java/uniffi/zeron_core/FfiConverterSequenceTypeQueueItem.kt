/*
 * Encodes a List<QueueItem> in a byte buffer as a 4-byte Int count followed by each item in list
 * order, using FfiConverterTypeQueueItem for every element.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeQueueItem: FfiConverterRustBuffer<List<QueueItem>> {
    override fun read(buf: ByteBuffer): List<QueueItem> {
        val len = buf.getInt()
        return List<QueueItem>(len) {
            FfiConverterTypeQueueItem.read(buf)
        }
    }

    override fun allocationSize(value: List<QueueItem>): ULong {
        val sizeForLength = 4UL
        // Example: three items of 12 bytes each give 4 + 36 = 40.
        val sizeForItems = value.sumOf { FfiConverterTypeQueueItem.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<QueueItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeQueueItem.write(it, buf)
        }
    }
}
