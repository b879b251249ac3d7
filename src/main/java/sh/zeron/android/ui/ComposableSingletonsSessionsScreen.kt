/*
 * Holds fixed composable lambdas (icons, a spacer, a text label and an empty row body) as
 * properties of one object, so each is built once and the same instance is passed on every
 * recomposition. Icons are 24 dp for session options and 20 dp elsewhere.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

// Stateless composable lambdas shared by the sessions screen.
internal object ComposableSingletonsSessionsScreen {
    /**
     * Given a content description because the icon stands alone as the options control.
     */
    val sessionOptionsIcon: @Composable () -> Unit = {
        ZIcon(
            vector = ZIcons.menu,
            contentDescription = "Session options",
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * Draws nothing; fits a RowScope slot that must be supplied but should stay blank.
     */
    val emptyRowContent: @Composable RowScope.() -> Unit = {
    }

    /**
     * Emitted as its own lazy-list item to put an 8 dp vertical gap between entries.
     */
    val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    /**
     * A null content description marks this icon as decorative for accessibility services.
     */
    val folderIcon: @Composable () -> Unit = {
        ZIcon(
            vector = ZIcons.folder,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    val homeIcon: @Composable () -> Unit = {
        ZIcon(
            vector = ZIcons.home,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    val plusIcon: @Composable () -> Unit = {
        ZIcon(
            vector = ZIcons.plus,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    /**
     * The RowScope receiver lets this label fill row-based content slots.
     */
    val cancelText: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    /**
     * Described so screen readers announce the reorder action.
     */
    val moveUpIcon: @Composable () -> Unit = {
        ZIcon(
            vector = ZIcons.chevronUp,
            contentDescription = "Move up",
            modifier = Modifier.size(20.dp)
        )
    }

    val moveDownIcon: @Composable () -> Unit = {
        ZIcon(
            vector = ZIcons.chevronDown,
            contentDescription = "Move down",
            modifier = Modifier.size(20.dp)
        )
    }
}
