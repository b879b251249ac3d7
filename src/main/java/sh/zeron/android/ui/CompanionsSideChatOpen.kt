/*
 * Action that opens a side chat by passing the stored session's id to onOpenSideChat.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.SessionRow

internal class CompanionsSideChatOpen(
    private val onOpenSideChat: (String) -> Unit,
    private val row: SessionRow,
) : () -> Unit {
    override fun invoke() {
        onOpenSideChat(row.id)
    }
}
