/*
 * Draws one lazy-list side-chat row that can be swiped to archive its session. invoke reads the
 * row at index, takes the item-animation modifier from the list scope, and builds the archive
 * callback. It then wraps CompanionsSideChatRowContent in a non-destructive Swipeable labelled
 * Archive.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons

import uniffi.zeron_core.SessionRow

/**
 * Renders one swipe-to-archive side-chat row: the item at index.
 */
internal class CompanionsContentArchiveItem(
    private val items: List<SessionRow>,
    private val model: AppModel,
    private val companions: Companions,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSideChat: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be below items.size, or this read throws before anything is drawn.
        val row = items[index]
        val icon = ZIcons.archive
        // animateItem is only reachable inside LazyItemScope, hence the with(scope).
        val modifier = with(scope) { Modifier.animateItem() }
        // Keyed on model and row, so a different row landing at the same index gets a fresh
        // CompanionsArchive callback.
        val onComplete = remember(model, row) {
            CompanionsArchive(model, row)
        }
        // count comes from companions.sideChats, not from items, so the two lists are expected to
        // match in size.
        Swipeable(
            icon = icon,
            label = "Archive",
            modifier = modifier,
            onSwipe = onComplete,
            index = index,
            count = companions.sideChats.size,
            destructive = false,
            content = {
                CompanionsSideChatRowContent(
                    row,
                    index,
                    companions,
                    dismissThen,
                    onOpenSideChat,
                )()
            },
        )
    }
}
