/*
 * Holds fixed pieces of billing UI, namely a label, button and error texts, pack-count icons, a
 * lazy-list notice and icon tiles, as composable lambdas stored in vals. Because an object holds
 * them, each lambda is created once and the same instance is reused by every caller.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

// Shared composable lambdas of the billing screen that capture no state.
internal object ComposableSingletonsBillingScreen {

    val currentLabel: @Composable () -> Unit = {
      Text(text = "Current", modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp), style = MaterialTheme.typography.labelMedium)
    }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so this can be passed
     * there directly.
     */
    val okText: @Composable RowScope.() -> Unit = {
      Text("OK")
    }

    val paymentsFailedText: @Composable () -> Unit = {
      Text("Couldn't open payments")
    }

    /**
     * Both pack icons use 18 dp and carry descriptions, so screen readers can announce the
     * controls.
     */
    val fewerPacksIcon: @Composable () -> Unit = {
      ZIcon(ZIcons.minus, contentDescription = "Fewer packs", modifier = Modifier.size(18.dp))
    }

    val morePacksIcon: @Composable () -> Unit = {
      ZIcon(ZIcons.plus, contentDescription = "More packs", modifier = Modifier.size(18.dp))
    }

    /**
     * The LazyItemScope receiver lets this lambda serve as a lazy-list item's content.
     */
    val billingUnavailableItem: @Composable LazyItemScope.() -> Unit = {
      Text(text = "Billing isn't set up on this server yet, so plans and credits can't be bought here.", modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }

    val restartTile: @Composable () -> Unit = {
      IconTile(ZIcons.restart)
    }

    val walletTile: @Composable () -> Unit = {
      IconTile(ZIcons.wallet)
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val walletIcon: @Composable () -> Unit = {
      ZIcon(ZIcons.wallet, contentDescription = null)
    }
}
