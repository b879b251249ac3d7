/*
 * Signals a dirty channel whenever a terminal change string equals chatId; other values are
 * ignored.
 */
package sh.zeron.android.ui

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

private class TerminalChangeCollector(
    private val chatId: String,
    private val dirty: Channel<Unit>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // trySend never suspends, so a send the channel cannot accept is dropped.
        if (value == chatId) dirty.trySend(Unit)
    }
}
