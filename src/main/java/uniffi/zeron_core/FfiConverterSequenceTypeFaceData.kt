/*
 * Encodes lists of FaceData as an Int count and then each element in order, and decodes them in
 * the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeFaceData : FfiConverterRustBuffer<List<FaceData>> {
    override fun read(buf: ByteBuffer): List<FaceData> {
        val len = buf.getInt()
        return List<FaceData>(len) {
            FfiConverterTypeFaceData.read(buf)
        }
    }

    override fun allocationSize(value: List<FaceData>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFaceData.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FaceData>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            // Elements go out in list order, so read rebuilds the list with the same indices and
            // order.
            FfiConverterTypeFaceData.write(it, buf)
        }
    }
}
