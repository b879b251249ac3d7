package sh.zeron.android.ui

import androidx.compose.runtime.MutableIntState
import uniffi.zeron_core.CoreClient

/** Starts a credits checkout for the number of packs held in [packs]. */
private suspend fun startCreditsCheckout(
    client: CoreClient,
    packs: MutableIntState,
): String = client.billingCheckout("credits", null, packs.intValue.toUInt())
