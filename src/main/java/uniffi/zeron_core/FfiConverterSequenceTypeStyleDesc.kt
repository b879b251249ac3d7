/*
 * Serializes a List<StyleDesc> as a 4-byte Int count followed by each element in list order, and
 * reads that layout back by handing each element to FfiConverterTypeStyleDesc.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeStyleDesc: FfiConverterRustBuffer<List<StyleDesc>> {
    override fun read(buf: ByteBuffer): List<StyleDesc> {
        val len = buf.getInt()
        return List<StyleDesc>(len) {
            FfiConverterTypeStyleDesc.read(buf)
        }
    }

    override fun allocationSize(value: List<StyleDesc>): ULong {
        // The 4 bytes hold the Int count, so an empty list still needs 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeStyleDesc.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<StyleDesc>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStyleDesc.write(it, buf)
        }
    }
}
