/*
 * Collects model.terminals.changes through a TerminalChangeCollector, so each change equal to
 * chatId signals dirty. invoke suspends while the collection runs.
 */
package sh.zeron.android.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

import sh.zeron.android.core.AppModel

private class TerminalChangesWatcher(
    private val model: AppModel,
    private val chatId: String,
    private val dirty: Channel<Unit>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = model.terminals.changes
        .collect(TerminalChangeCollector(chatId, dirty))
}
