/*
 * Action that passes the stored terminal tab to onOpenTerminal each time it is invoked.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.TerminalTab

internal class CompanionsTerminalOpen(
    private val onOpenTerminal: (TerminalTab) -> Unit,
    private val tab: TerminalTab,
) : () -> Unit {
    override fun invoke() {
        onOpenTerminal(tab)
    }
}
