package sh.zeron.android.ui

import uniffi.zeron_core.CoreClient

/** Requests the billing portal again from the core client. */
private suspend fun reopenBillingPortal(client: CoreClient): String = client.billingPortal()
