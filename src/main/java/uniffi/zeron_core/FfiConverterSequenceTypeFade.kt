/*
 * Encodes and decodes a List<Fade> as a 4-byte element count followed by every element in order,
 * with FfiConverterTypeFade handling each element.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFade: FfiConverterRustBuffer<List<Fade>> {

    override fun read(buf: ByteBuffer): List<Fade> {
        val len = buf.getInt()
        return List<Fade>(len) {
            FfiConverterTypeFade.read(buf)
        }
    }

    override fun allocationSize(value: List<Fade>): ULong {
        // An empty list still needs these 4 bytes, so its size is 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFade.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Fade>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFade.write(it, buf)
        }
    }
}
