/*
 * Each emitted value equal to chatId bumps storeRevision, so readers of it recompose; other IDs
 * are ignored.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

private class TerminalScreenChatCollector(
    private val chatId: String,
    private val storeRevision: MutableIntState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == chatId) {
            storeRevision.intValue += 1
        }
    }
}
