package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons

import uniffi.zeron_core.SessionRow

/**
 * Renders one swipe-to-archive side-chat row; p2 indexes items.
 */
private class CompanionsContentArchiveItem(
    private val items: List<SessionRow>,
    private val model: AppModel,
    private val companions: Companions,
    private val dismissThen: (suspend () -> Unit) -> Unit,
    private val onOpenSideChat: (SessionRow) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // Throws if p2 is outside items.
        val row = items[p2]
        val icon = ZIcons.archive
        // animateItem is only reachable inside LazyItemScope, hence the with(p1).
        val modifier = with(p1) { Modifier.animateItem() }
        // Rebuilt only when model or row changes, so recomposition reuses the same callback.
        val onComplete = remember(model, row) {
            archiveSessionAction(model, row)
        }
        Swipeable(
            icon = icon,
            label = "Archive",
            modifier = modifier,
            onComplete = onComplete,
            index = p2,
            total = companions.sideChats.size,
            destructive = false,
            content = {
                sideChatSwipeContent(
                    row,
                    p2,
                    companions,
                    dismissThen,
                    onOpenSideChat,
                )
            },
        )
    }
}
