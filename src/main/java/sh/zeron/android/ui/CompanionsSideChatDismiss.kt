/*
 * Action that hands dismissThen a CompanionsSideChatOpen built from onOpenSideChat and the stored
 * session row.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.SessionRow

internal class CompanionsSideChatDismiss(
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSideChat: (String) -> Unit,
    private val row: SessionRow,
) : () -> Unit {
    override fun invoke() {
        dismissThen(CompanionsSideChatOpen(onOpenSideChat, row))
    }
}
