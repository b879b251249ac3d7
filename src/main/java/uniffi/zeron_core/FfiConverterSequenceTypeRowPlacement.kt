/*
 * Serializes a List<RowPlacement> as a 4-byte count followed by each placement written by
 * FfiConverterTypeRowPlacement, and reads it back in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRowPlacement: FfiConverterRustBuffer<List<RowPlacement>> {
    override fun read(buf: ByteBuffer): List<RowPlacement> {
        val len = buf.getInt()
        return List<RowPlacement>(len) {
            FfiConverterTypeRowPlacement.read(buf)
        }
    }

    override fun allocationSize(value: List<RowPlacement>): ULong {
        // The count uses putInt, so it takes 4 bytes even for an empty list.
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeRowPlacement.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RowPlacement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRowPlacement.write(it, buf)
        }
    }
}
