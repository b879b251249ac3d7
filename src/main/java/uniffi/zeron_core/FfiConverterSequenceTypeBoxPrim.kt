/*
 * Encodes a List<BoxPrim> as a 4-byte count followed by each BoxPrim as FfiConverterTypeBoxPrim
 * writes it, and decodes it in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBoxPrim: FfiConverterRustBuffer<List<BoxPrim>> {
    override fun read(buf: ByteBuffer): List<BoxPrim> {
        val len = buf.getInt()
        return List<BoxPrim>(len) {
            FfiConverterTypeBoxPrim.read(buf)
        }
    }

    override fun allocationSize(value: List<BoxPrim>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBoxPrim.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BoxPrim>, buf: ByteBuffer) {
        // The count written here is value.size, which read uses to know how many BoxPrim entries
        // follow.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeBoxPrim.write(it, buf)
        }
    }
}
