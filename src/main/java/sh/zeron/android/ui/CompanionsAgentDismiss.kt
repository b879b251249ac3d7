/*
 * Turns a Boolean result into opening a subagent row: on true it hands dismissThen a
 * CompanionsAgentOpen, and on false nothing happens.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.SubagentRow

internal class CompanionsAgentDismiss(
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSubagent: (SubagentRow) -> Unit,
    private val row: SubagentRow,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            dismissThen(CompanionsAgentOpen(onOpenSubagent, row))
        }
    }
}
