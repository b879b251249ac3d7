package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import uniffi.zeron_core.SubagentRow

/** Body of one subagent item in the companions list. */
class CompanionsAgentItem(
    private val items: List<Any?>,
    private val agents: List<Any?>,
    private val dismissThen: (() -> Unit) -> Unit,
    private val onOpenSubagent: (SubagentRow) -> Unit,
    private val nowDelegate: MutableLongState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws ClassCastException if the item at index is not a SubagentRow, so only
        // subagent rows may be routed here.
        val row = items[index] as SubagentRow
        // Reading nowDelegate.longValue here makes the row recompose whenever that state changes.
        AgentRow(
            row,
            index,
            agents.size,
            nowDelegate.longValue,
            with(scope) { Modifier.animateItem() },
            remember(dismissThen, onOpenSubagent, row) {
                CompanionsAgentDismiss(dismissThen, onOpenSubagent, row)
            },
        )
    }
}
