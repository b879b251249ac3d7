/*
 * Encodes one BillingPlanInfo as id and name strings, a price as an unsigned int and monthly
 * credits as a double. BillingInfo holds this type both as one optional plan and as a list of
 * plans.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeBillingPlanInfo : FfiConverterRustBuffer<BillingPlanInfo> {
    override fun read(buf: ByteBuffer): BillingPlanInfo {
        return BillingPlanInfo(
            id =
                FfiConverterString.read(
                    buf,
                ),
            name =
                FfiConverterString.read(
                    buf,
                ),
            priceCents =
                FfiConverterUInt.read(
                    buf,
                ),
            monthlyCredits =
                FfiConverterDouble.read(
                    buf,
                ),
        )
    }

    /**
     * The two string sizes vary with their text, while the price and credits add the sizes their
     * converters report.
     */
    override fun allocationSize(value: BillingPlanInfo) = (
        FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterUInt.allocationSize(value.priceCents) +
            FfiConverterDouble.allocationSize(value.monthlyCredits)
    )

    override fun write(
        value: BillingPlanInfo,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterUInt.write(value.priceCents, buf)
        FfiConverterDouble.write(value.monthlyCredits, buf)
    }
}
