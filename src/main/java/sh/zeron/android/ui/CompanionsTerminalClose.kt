/*
 * Action that closes the stored terminal tab by calling close on model.terminals.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab

internal class CompanionsTerminalClose(
    private val model: AppModel,
    private val tab: TerminalTab,
) : () -> Unit {
    override fun invoke() {
        model.terminals.close(tab)
    }
}
