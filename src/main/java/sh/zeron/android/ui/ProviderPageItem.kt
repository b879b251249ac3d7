/*
 * Renders one provider-page row, marking it selected only when the tab harness and row id both
 * match current.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ProviderPageItem(
    private val items: List<ModelPickerRow>,
    private val tab: ModelPickerTab,
    private val current: Pair<String, String>,
    private val onPick: (ModelPickerRow) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val m = items[index]
        val isSelected = tab.harness == current.first && m.id == current.second
        // Keyed on onPick and the row, so the same click lambda is reused across recompositions.
        val pick: () -> Unit = remember(onPick, m) { { onPick(m) } }
        ModelRow(m, isSelected, pick)
    }
}
