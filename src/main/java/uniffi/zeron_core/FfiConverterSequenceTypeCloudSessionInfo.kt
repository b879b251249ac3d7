/*
 * Moves lists of CloudSessionInfo across the buffer as an Int count and then each element in
 * order. allocationSize gives the exact byte total that write produces.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeCloudSessionInfo : FfiConverterRustBuffer<List<CloudSessionInfo>> {
    override fun read(buf: ByteBuffer): List<CloudSessionInfo> {
        val len = buf.getInt()
        return List<CloudSessionInfo>(len) {
            FfiConverterTypeCloudSessionInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<CloudSessionInfo>): ULong {
        val sizeForLength = 4UL
        // Sums the per-element sizes as ULong, so three sessions of 20 bytes each give 60, and 64
        // with the count.
        val sizeForItems = value.map { FfiConverterTypeCloudSessionInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CloudSessionInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCloudSessionInfo.write(it, buf)
        }
    }
}
