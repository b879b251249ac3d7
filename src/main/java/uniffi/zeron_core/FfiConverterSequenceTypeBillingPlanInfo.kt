/*
 * Converts a List<BillingPlanInfo> to and from a buffer: a 4-byte Int count comes first, then each
 * plan encoded by FfiConverterTypeBillingPlanInfo, read back in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBillingPlanInfo: FfiConverterRustBuffer<List<BillingPlanInfo>> {
    override fun read(buf: ByteBuffer): List<BillingPlanInfo> {
        val len = buf.getInt()
        return List<BillingPlanInfo>(len) {
            FfiConverterTypeBillingPlanInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<BillingPlanInfo>): ULong {
        val sizeForLength = 4UL
        // For an empty list the sum is 0, so the total is 4 bytes, matching the single putInt in
        // write.
        val sizeForItems = value.map { FfiConverterTypeBillingPlanInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BillingPlanInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeBillingPlanInfo.write(it, buf)
        }
    }
}
