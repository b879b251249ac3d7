/*
 * One billing plan: id, name, price in cents, and monthly credit grant.
 */
package uniffi.zeron_core

data class BillingPlanInfo (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `priceCents`: kotlin.UInt, 
    var `monthlyCredits`: kotlin.Double
) {
    companion object
}
