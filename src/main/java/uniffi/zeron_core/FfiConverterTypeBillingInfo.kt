/*
 * Serializes a BillingInfo snapshot into a ByteBuffer and reads it back: plan and status, period
 * end, credit balances, the list of offered plans, the credit-pack price and whether a customer
 * exists. Each of the fourteen fields goes through its own converter, including nested converters
 * for an optional plan and a sequence of plans. read, write and allocationSize walk the fields in
 * one shared order. Since the buffer carries no field names, adding or moving a field means
 * changing all three methods together.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeBillingInfo : FfiConverterRustBuffer<BillingInfo> {
    override fun read(buf: ByteBuffer): BillingInfo {
        return BillingInfo(
            available = FfiConverterBoolean.read(buf),
            plan = FfiConverterOptionalTypeBillingPlanInfo.read(buf),
            planStatus = FfiConverterOptionalString.read(buf),
            periodEndMs = FfiConverterOptionalLong.read(buf),
            cancelAtPeriodEnd = FfiConverterBoolean.read(buf),
            creditsTotal = FfiConverterDouble.read(buf),
            creditsMonthly = FfiConverterDouble.read(buf),
            creditsMonthlyTotal = FfiConverterDouble.read(buf),
            creditsMonthlyEndsMs = FfiConverterOptionalLong.read(buf),
            creditsExtra = FfiConverterDouble.read(buf),
            plans = FfiConverterSequenceTypeBillingPlanInfo.read(buf),
            packPriceCents = FfiConverterUInt.read(buf),
            packCredits = FfiConverterDouble.read(buf),
            hasCustomer = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The plan and plans sizes come from nested converters, so the total grows with the strings
     * and the list length inside them.
     */
    override fun allocationSize(value: BillingInfo) =
        (
            FfiConverterBoolean.allocationSize(value.available) +
                FfiConverterOptionalTypeBillingPlanInfo.allocationSize(value.plan) +
                FfiConverterOptionalString.allocationSize(value.planStatus) +
                FfiConverterOptionalLong.allocationSize(value.periodEndMs) +
                FfiConverterBoolean.allocationSize(value.cancelAtPeriodEnd) +
                FfiConverterDouble.allocationSize(value.creditsTotal) +
                FfiConverterDouble.allocationSize(value.creditsMonthly) +
                FfiConverterDouble.allocationSize(value.creditsMonthlyTotal) +
                FfiConverterOptionalLong.allocationSize(value.creditsMonthlyEndsMs) +
                FfiConverterDouble.allocationSize(value.creditsExtra) +
                FfiConverterSequenceTypeBillingPlanInfo.allocationSize(value.plans) +
                FfiConverterUInt.allocationSize(value.packPriceCents) +
                FfiConverterDouble.allocationSize(value.packCredits) +
                FfiConverterBoolean.allocationSize(value.hasCustomer)
        )

    override fun write(
        value: BillingInfo,
        buf: ByteBuffer,
    ) {
        FfiConverterBoolean.write(value.available, buf)
        FfiConverterOptionalTypeBillingPlanInfo.write(value.plan, buf)
        FfiConverterOptionalString.write(value.planStatus, buf)
        FfiConverterOptionalLong.write(value.periodEndMs, buf)
        FfiConverterBoolean.write(value.cancelAtPeriodEnd, buf)
        FfiConverterDouble.write(value.creditsTotal, buf)
        FfiConverterDouble.write(value.creditsMonthly, buf)
        FfiConverterDouble.write(value.creditsMonthlyTotal, buf)
        FfiConverterOptionalLong.write(value.creditsMonthlyEndsMs, buf)
        FfiConverterDouble.write(value.creditsExtra, buf)
        FfiConverterSequenceTypeBillingPlanInfo.write(value.plans, buf)
        FfiConverterUInt.write(value.packPriceCents, buf)
        FfiConverterDouble.write(value.packCredits, buf)
        FfiConverterBoolean.write(value.hasCustomer, buf)
    }
}
