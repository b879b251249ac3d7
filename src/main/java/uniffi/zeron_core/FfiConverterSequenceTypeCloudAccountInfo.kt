/*
 * Encodes and decodes lists of CloudAccountInfo as an Int element count followed by the elements
 * back to back, using the per-element converter for each.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeCloudAccountInfo : FfiConverterRustBuffer<List<CloudAccountInfo>> {
    override fun read(buf: ByteBuffer): List<CloudAccountInfo> {
        val len = buf.getInt()
        // Elements are read one after another from the buffer's current position, so the count
        // must come first. A negative count makes List throw IllegalArgumentException.
        return List<CloudAccountInfo>(len) {
            FfiConverterTypeCloudAccountInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<CloudAccountInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCloudAccountInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CloudAccountInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCloudAccountInfo.write(it, buf)
        }
    }
}
