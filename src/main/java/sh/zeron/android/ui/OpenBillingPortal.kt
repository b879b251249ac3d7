package sh.zeron.android.ui

import uniffi.zeron_core.CoreClient

/** Requests the billing portal from the core client. */
private suspend fun openBillingPortal(client: CoreClient): String = client.billingPortal()
