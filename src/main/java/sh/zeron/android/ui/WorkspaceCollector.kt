/*
 * Signals a dirty channel on every workspace snapshot, whatever the snapshot holds.
 */
package sh.zeron.android.ui

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

import uniffi.zeron_core.WorkspaceSnapshot

private class WorkspaceCollector(
    private val dirty: Channel<Unit>,
) : FlowCollector<WorkspaceSnapshot> {
    override suspend fun emit(value: WorkspaceSnapshot) {
        // The snapshot is not inspected; a send the channel cannot accept is dropped without
        // suspending.
        dirty.trySend(Unit)
    }
}
