/*
 * Encodes a List<SectionView> as a 4-byte count plus each view via FfiConverterTypeSectionView,
 * and read rebuilds the list in the written order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSectionView: FfiConverterRustBuffer<List<SectionView>> {
    override fun read(buf: ByteBuffer): List<SectionView> {
        val len = buf.getInt()
        return List<SectionView>(len) {
            FfiConverterTypeSectionView.read(buf)
        }
    }

    override fun allocationSize(value: List<SectionView>): ULong {
        val sizeForLength = 4UL
        // Example: two views needing 8 and 20 bytes give 4 + 28 = 32.
        val sizeForItems = value.sumOf { FfiConverterTypeSectionView.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SectionView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSectionView.write(it, buf)
        }
    }
}
