/*
 * Packs a List<VisualShape> into a byte buffer and unpacks it again as a 4-byte element count,
 * then each shape via FfiConverterTypeVisualShape, in list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVisualShape: FfiConverterRustBuffer<List<VisualShape>> {
    override fun read(buf: ByteBuffer): List<VisualShape> {
        val len = buf.getInt()
        return List<VisualShape>(len) {
            FfiConverterTypeVisualShape.read(buf)
        }
    }

    override fun allocationSize(value: List<VisualShape>): ULong {
        val sizeForLength = 4UL
        // Each element is measured on its own rather than multiplied by a fixed width, since every
        // call receives the element itself.
        val sizeForItems = value.map { FfiConverterTypeVisualShape.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VisualShape>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVisualShape.write(it, buf)
        }
    }
}
