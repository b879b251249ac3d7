/*
 * Encodes and decodes a List<UsageWindowInfo> as an Int count followed by the entries, and sizes
 * the buffer as 4 bytes plus the size that FfiConverterTypeUsageWindowInfo reports for each entry.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUsageWindowInfo: FfiConverterRustBuffer<List<UsageWindowInfo>> {
    override fun read(buf: ByteBuffer): List<UsageWindowInfo> {
        val len = buf.getInt()
        return List<UsageWindowInfo>(len) {
            FfiConverterTypeUsageWindowInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<UsageWindowInfo>): ULong {
        val sizeForLength = 4UL
        // The sum is taken over ULong values, so an empty list contributes 0 and the result is 4.
        val sizeForItems = value.map { FfiConverterTypeUsageWindowInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UsageWindowInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUsageWindowInfo.write(it, buf)
        }
    }
}
