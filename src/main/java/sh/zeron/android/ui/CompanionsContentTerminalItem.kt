/*
 * Draws one lazy-list terminal row that can be swiped to close its tab. invoke reads the tab at
 * index, takes the item-animation modifier from the list scope, and builds the close callback. It
 * then wraps CompanionsTerminalRowContent in a Swipeable marked destructive and labelled Close.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcons

/**
 * Renders one swipe-to-close terminal row: the item at index.
 */
internal class CompanionsContentTerminalItem(
    private val items: List<TerminalTab>,
    private val model: AppModel,
    private val companions: Companions,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenTerminal: (TerminalTab) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be below items.size, or this read throws before anything is drawn.
        val tab = items[index]
        val icon = ZIcons.close
        // animateItem is only reachable inside LazyItemScope, hence the with(scope).
        val modifier = with(scope) { Modifier.animateItem() }
        // Keyed on model and tab, so a different tab at the same index gets a fresh
        // CompanionsTerminalClose callback.
        val onComplete = remember(model, tab) { CompanionsTerminalClose(model, tab) }
        // count comes from companions.terminals, not from items, so the two lists are expected to
        // match in size.
        Swipeable(
            icon = icon,
            label = "Close",
            modifier = modifier,
            onSwipe = onComplete,
            index = index,
            count = companions.terminals.size,
            destructive = true,
            content = {
                CompanionsTerminalRowContent(
                    tab,
                    model,
                    index,
                    companions,
                    dismissThen,
                    onOpenTerminal,
                )()
            },
        )
    }
}
