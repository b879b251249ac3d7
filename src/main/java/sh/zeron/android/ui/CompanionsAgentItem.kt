/*
 * Renders one subagent entry of a lazy list. It takes the row at the index from items, passes the
 * size of agents as the total, and hands AgentRow a remembered CompanionsAgentDismiss as its
 * Boolean callback.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import uniffi.zeron_core.SubagentRow

/** Body of one subagent item in the companions list. */
class CompanionsAgentItem(
    private val items: List<SubagentRow>,
    private val agents: List<SubagentRow>,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSubagent: (SubagentRow) -> Unit,
    private val now: MutableLongState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // items[index] throws IndexOutOfBoundsException when index lies outside items.
        val row = items[index]
        // Reading now.longValue here makes the row recompose whenever that state changes.
        AgentRow(
            row,
            index,
            agents.size,
            now.longValue,
            with(scope) { Modifier.animateItem() },
            remember(dismissThen, onOpenSubagent, row) {
                // Keyed on all three inputs, so a new callback is built only when one of them
                // changes, such as a different row arriving at this index.
                CompanionsAgentDismiss(dismissThen, onOpenSubagent, row)
            },
        )
    }
}
