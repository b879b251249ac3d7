/*
 * Action that hands dismissThen a CompanionsTerminalOpen for the stored tab, so onOpenTerminal
 * receives that tab only if dismissThen calls it.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.TerminalTab

internal class CompanionsTerminalDismissOpen(
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenTerminal: (TerminalTab) -> Unit,
    private val tab: TerminalTab,
) : () -> Unit {
    override fun invoke() {
        dismissThen(CompanionsTerminalOpen(onOpenTerminal = onOpenTerminal, tab = tab))
    }
}
