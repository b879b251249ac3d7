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
internal class CompanionsContentArchiveItem(
    private val items: List<SessionRow>,
    private val model: AppModel,
    private val companions: Companions,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSideChat: (String) -> Unit,
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // Throws if p2 is outside items.
        val row = items[p2]
        val icon = ZIcons.archive
        // animateItem is only reachable inside LazyItemScope, hence the with(p1).
        val modifier = with(p1) { Modifier.animateItem() }
        // Rebuilt only when model or row changes, so recomposition reuses the same callback.
        val onComplete = remember(model, row) {
            CompanionsArchive(model, row)
        }
        Swipeable(
            icon = icon,
            label = "Archive",
            modifier = modifier,
            onSwipe = onComplete,
            index = p2,
            count = companions.sideChats.size,
            destructive = false,
            content = {
                CompanionsSideChatRowContent(
                    row,
                    p2,
                    companions,
                    dismissThen,
                    onOpenSideChat,
                )()
            },
        )
    }
}
