/*
 * Renders one terminal row. It looks up the name for the tab's device id through model, passes the
 * index and the count of companions.terminals, and gives TerminalRow a remembered
 * CompanionsTerminalDismissOpen.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab

/** Body of one terminal item in the companions list. */
internal class CompanionsTerminalRowContent(
    private val tab: TerminalTab,
    private val model: AppModel,
    private val index: Int,
    private val companions: Companions,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenTerminal: (TerminalTab) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // model.deviceName is called again on every recomposition of this row, because it is not
        // remembered.
        TerminalRow(
            tab,
            model.deviceName(tab.ref.deviceId),
            index,
            companions.terminals.size,
            remember(dismissThen, onOpenTerminal, tab) {
                // Remembered against dismissThen, onOpenTerminal and tab, so the same action
                // survives recompositions until one of those changes.
                CompanionsTerminalDismissOpen(
                    dismissThen = dismissThen,
                    onOpenTerminal = onOpenTerminal,
                    tab = tab,
                )
            },
        )
    }
}
