/*
 * Builds a Compose-observable snapshot of one chat's session subagents, optional side chats and
 * terminal tabs, and keeps it current. Three collectors (subagent list, folder-watch signals, a
 * combined status key) push into one conflated channel, and a single loop drains it, rebuilding
 * the snapshot and pausing between rebuilds.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel

@Composable
fun rememberCompanions(model: AppModel, chatId: String, includeSideChats: Boolean = true): Companions {
    // Keyed only on chatId, so a change to includeSideChats keeps the old value until the effect's
    // next rebuild.
    var snapshot by remember(chatId) {
        mutableStateOf(Companions(model.sessionSubagents(chatId), if (includeSideChats) model.sideChats(chatId) else emptyList(), model.terminals.tabs(chatId)))
    }
    LaunchedEffect(chatId, includeSideChats) {
        // Change signals are conflated; each one rebuilds the snapshot, at most once per 250 ms.
        val refresh = Channel<Unit>(Channel.CONFLATED)
        fun queue() {
            refresh.trySend(Unit)
        }
        launch { androidx.compose.runtime.snapshotFlow { model.sessionSubagents(chatId) }.distinctUntilChanged().collect { queue() } }
        launch {
            model.folderWatchDirty.collect {
                queue()
            }
        }
        launch {
            androidx.compose.runtime.snapshotFlow {
                val agents = model.sessionSubagents(chatId)
                // The key changes whenever any subagent's state or the chat transcript's delivered
                // or turnInFlight value changes.
                val delivered = agents.joinToString("|") { sub ->
                    val tr = model.transcript(chatId)
                    "${sub.state}:${tr.delivered}:${tr.turnInFlight}"
                }
                // Side chats and tabs count only by size here.
                delivered + "#" + model.sideChats(chatId).size + "#" + model.terminals.tabs(chatId).size
            }.distinctUntilChanged().collect { queue() }
        }
        // Each snapshotFlow emits once on start, so the first rebuild is immediate. Signals
        // arriving during the delay collapse into one pending slot, so a burst yields a single
        // extra rebuild.
        for (ignored in refresh) {
            snapshot = Companions(model.sessionSubagents(chatId), if (includeSideChats) model.sideChats(chatId) else emptyList(), model.terminals.tabs(chatId))
            delay(250)
        }
    }
    return snapshot
}
