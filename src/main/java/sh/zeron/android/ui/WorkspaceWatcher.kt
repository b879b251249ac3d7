/*
 * Collects model.workspace through a WorkspaceCollector, so every snapshot signals dirty. invoke
 * suspends as long as the collection runs.
 */
package sh.zeron.android.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

import sh.zeron.android.core.AppModel

private class WorkspaceWatcher(
    private val model: AppModel,
    private val dirty: Channel<Unit>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = model.workspace
        .collect(WorkspaceCollector(dirty))
}
