package sh.zeron.android.ui

import uniffi.zeron_core.BillingPlanInfo
import uniffi.zeron_core.CoreClient

/** Starts a subscription checkout for [plan]. */
private suspend fun startSubscriptionCheckout(client: CoreClient, plan: BillingPlanInfo): String =
    client.billingCheckout("subscription", plan.id, null)
