/*
 * Encodes BillingPlanInfo? for the buffer format, passing present values to
 * FfiConverterTypeBillingPlanInfo after a one-byte flag that is 0 for null and 1 otherwise.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeBillingPlanInfo: FfiConverterRustBuffer<BillingPlanInfo?> {
    override fun read(buf: ByteBuffer): BillingPlanInfo? {
        // The flag is read first, and only a nonzero flag lets the inner converter consume more
        // bytes.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeBillingPlanInfo.read(buf)
    }

    override fun allocationSize(value: BillingPlanInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeBillingPlanInfo.allocationSize(value)
        }
    }

    override fun write(value: BillingPlanInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBillingPlanInfo.write(value, buf)
        }
    }
}
