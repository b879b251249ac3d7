/*
 * Action that passes the stored subagent row to onOpenSubagent each time it is invoked.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.SubagentRow

internal class CompanionsAgentOpen(
    private val onOpenSubagent: (SubagentRow) -> Unit,
    private val row: SubagentRow,
) : () -> Unit {
    override fun invoke() {
        onOpenSubagent(row)
    }
}
