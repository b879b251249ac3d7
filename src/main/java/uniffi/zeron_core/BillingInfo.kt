/*
 * Mutable value holder for a billing snapshot: whether billing is available, the current plan and
 * status, credit balances split into monthly and extra, the offered plans, and credit-pack
 * pricing.
 */
package uniffi.zeron_core

data class BillingInfo (
    var `available`: kotlin.Boolean, 
    var `plan`: BillingPlanInfo?, 
    var `planStatus`: kotlin.String?, 
    var `periodEndMs`: kotlin.Long?, 
    var `cancelAtPeriodEnd`: kotlin.Boolean, 
    var `creditsTotal`: kotlin.Double, 
    var `creditsMonthly`: kotlin.Double, 
    var `creditsMonthlyTotal`: kotlin.Double, 
    var `creditsMonthlyEndsMs`: kotlin.Long?, 
    var `creditsExtra`: kotlin.Double, 
    var `plans`: List<BillingPlanInfo>, 
    var `packPriceCents`: kotlin.UInt, 
    var `packCredits`: kotlin.Double, 
    var `hasCustomer`: kotlin.Boolean
) {
    companion object
}
