/*
 * Renders one side chat row by passing its index, the count of companions.sideChats and a
 * remembered dismiss action to SideChatRow.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import uniffi.zeron_core.SessionRow

/** Body of one side chat item in the companions list. */
internal class CompanionsSideChatRowContent(
    private val row: SessionRow,
    private val index: Int,
    private val companions: Companions,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSideChat: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        SideChatRow(
            row,
            index,
            companions.sideChats.size,
            remember(dismissThen, onOpenSideChat, row) {
                // Rebuilt only when dismissThen, onOpenSideChat or row changes, so recompositions
                // with the same inputs reuse one instance.
                CompanionsSideChatDismiss(dismissThen, onOpenSideChat, row)
            },
        )
    }
}
