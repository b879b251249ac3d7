/*
 * Builds a chat's companions sheet as one lazy column: an optional title, agent rows with running
 * agents first, side chats and terminals, each under a section header. CompanionsContent holds the
 * shared state and passes it into companionsContentItems, which emits the items. That state is a
 * one-second clock for elapsed times, the fork-in-progress flag used by both the header menu and
 * the fork row, and the close-confirmation flag. The new-side-chat, fork and new-terminal actions
 * all receive dismissThen. When an initial section is given, header indices are worked out from
 * the same item order and the list scrolls to that header.
 */
package sh.zeron.android.ui

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.SubagentRow
import uniffi.zeron_core.SubagentState

// Lazy items of the companions list: title, agents, side chats and terminals.
private fun companionsContentItems(
    hasTitle: Boolean,
    title: String,
    agents: List<SubagentRow>,
    companions: Companions,
    model: AppModel,
    sessionId: String,
    now: MutableLongState,
    onOpenTerminal: (TerminalTab?) -> Unit,
    onOpenSideChat: (String) -> Unit,
    onOpenSubagent: (SubagentRow) -> Unit,
    scope: CoroutineScope,
    view: View,
    forkPending: MutableState<Boolean>,
    dismissThen: (() -> Unit) -> Unit,
    list: LazyListScope,
    close: (() -> Unit)? = null,
) {
    // The title item is added only when hasTitle is set, and it counts as one item in the scroll
    // index math in CompanionsContent.
    if (hasTitle) list.item(key = "title") {
        Column(Modifier.padding(start = 8.dp, bottom = 4.dp)) {
            Text(
                title,
                style = MaterialTheme.typography.headlineSmallEmphasized,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val runningAgents = companions.runningAgents
            // The subtitle reads "1 agent working" for one, "3 agents working" for three, and the
            // generic description for zero.
            Text(
                if (runningAgents > 0) "$runningAgents agent${if (runningAgents == 1) "" else "s"} working"
                else "Agents, side chats & terminals",
                style = MaterialTheme.typography.bodyMedium,
                color = if (runningAgents > 0) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    // ── Agents ────────────────────────────────────────────────────────
    if (agents.isNotEmpty()) {
        list.header(CompanionSection.Agents)
        // Keys carry a section prefix because every key must be unique across the whole
        // LazyColumn. Agent, side chat and terminal ids could otherwise collide.
        list.itemsIndexed(agents, key = { _, a: SubagentRow -> "agent/" + a.id }) { i: Int, _ ->
            CompanionsAgentItem(
                agents,
                agents,
                dismissThen,
                onOpenSubagent,
                now,
            )(this, i)
        }
    }

    // ── Side chats ────────────────────────────────────────────────────
    list.header(CompanionSection.SideChats) {
        // The menu's open flag is remembered inside the header's own composable, so it is dropped
        // when that header leaves the list.
        var menuOpen by remember { mutableStateOf(false) }
        Box {
            TonalCircleButton(ZIcons.plus, "Add side chat", { menuOpen = true }, size = 36.dp)
            // The close entry is appended only when close is non-null. CompanionsContent passes it
            // only for a side chat.
            ActionMenu(
                open = menuOpen,
                onDismiss = { menuOpen = false },
                actions = listOf(
                    MenuAction("New side chat", ZIcons.sideChats, onClick = { newSideChat(model, sessionId, dismissThen, onOpenSideChat) }),
                    MenuAction("Fork this chat", ZIcons.fork, onClick = { fork(scope, forkPending, model, sessionId, view, dismissThen, onOpenSideChat) }),
                ) + listOfNotNull(close?.let { MenuAction("Close side chat", ZIcons.close, destructive = true, onClick = it) }),
            )
        }
    }
    // With no side chats this branch emits exactly three items: hint, new and fork. The constant 3
    // in CompanionsContent's terminals index depends on that count.
    if (companions.sideChats.isEmpty()) {
        list.empty("side-empty", "Ask something on the side without derailing the main thread.")
        list.item(key = "side-new") {
            ActionRow(ZIcons.sideChats, "New side chat", 0, 2, Modifier.animateItem()) {
                newSideChat(model, sessionId, dismissThen, onOpenSideChat)
            }
        }
        list.item(key = "side-fork") {
            sideForkRow(scope, model, sessionId, view, dismissThen, onOpenSideChat, forkPending)
        }
    } else {
        // The row is built from the full side chat list and then invoked with this item scope and
        // index i.
        list.itemsIndexed(companions.sideChats, key = { _, r: SessionRow -> "side/" + r.id }) { i: Int, _ ->
            CompanionsContentArchiveItem(
                companions.sideChats,
                model,
                companions,
                dismissThen,
                onOpenSideChat,
            )(this, i)
        }
    }

    // ── Terminals ─────────────────────────────────────────────────────
    list.header(CompanionSection.Terminals) {
        TonalCircleButton(
            ZIcons.plus, "New terminal",
            {
                newTerminal(
                    dismissThen,
                    onOpenTerminal,
                )
            },
            size = 36.dp,
        )
    }
    // The terminals section is last, so its item count does not enter any scroll index.
    if (companions.terminals.isEmpty()) {
        list.empty("term-empty", "A shell on this session's computer, in its folder.")
        list.item(key = "term-new") {
            ActionRow(ZIcons.terminal, "New terminal", 0, 1, Modifier.animateItem()) {
                newTerminal(
                    dismissThen,
                    onOpenTerminal,
                )
            }
        }
    } else {
        list.itemsIndexed(companions.terminals, key = { _, t: TerminalTab -> "term/" + t.ref.id }) { i: Int, _ ->
            CompanionsContentTerminalItem(
                companions.terminals,
                model,
                companions,
                dismissThen,
                onOpenTerminal,
            )(this, i)
        }
    }
}

/** The "Fork this chat" row; its tile spins while a fork runs. */
@Composable
private fun LazyItemScope.sideForkRow(
    scope: CoroutineScope,
    model: AppModel,
    sessionId: String,
    view: View,
    dismissThen: (() -> Unit) -> Unit,
    onOpenSideChat: (String) -> Unit,
    forkPending: MutableState<Boolean>,
) {
    // forkPending is the same state the header menu's fork action receives. Reading .value here
    // recomposes the row whenever it changes.
    ActionRow(ZIcons.fork, "Fork this chat", 1, 2, Modifier.animateItem(), busy = forkPending.value) {
        fork(scope, forkPending, model, sessionId, view, dismissThen, onOpenSideChat)
    }
}

/** Dismisses the list, then opens a terminal with no tab chosen, which starts a new one. */
private fun newTerminal(dismissThen: (() -> Unit) -> Unit, onOpenTerminal: (TerminalTab?) -> Unit) = dismissThen { onOpenTerminal(null) }

/**
 * The companions list of a chat: its agents (running first, with their elapsed time), side chats
 * and terminals. [dismissThen] closes whatever hosts the list before running an open action.
 */
@Composable
fun CompanionsContent(
    model: AppModel,
    chatId: String,
    title: String,
    initialSection: CompanionSection?,
    dismissThen: (() -> Unit) -> Unit,
    onOpenSubagent: (SubagentRow) -> Unit,
    onOpenSideChat: (String) -> Unit,
    onOpenTerminal: (TerminalTab?) -> Unit,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
) {
    // Supplies the agents, side chats, terminals and running-agent count used by every section
    // below.
    val companions = rememberCompanions(model, chatId)
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val forkPending = remember { mutableStateOf(false) }
    // A side chat can close itself, after a confirmation.
    var confirmClose by remember { mutableStateOf(false) }
    // This is recomputed only when chatId changes. A row with a parentChatId is treated as a side
    // chat, and a missing row counts as not one.
    val isSideChat = remember(chatId) { model.row(chatId)?.parentChatId != null }
    // Ticks once a second so running agents' elapsed times advance.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The loop runs until the composable leaves composition, which cancels the coroutine at its
    // delay.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000)
            now.longValue = System.currentTimeMillis()
        }
    }
    // The sort is stable, so running agents come first and each group keeps the core's order.
    val agents = remember(companions.agents) {
        companions.agents.sortedByDescending { it.state == SubagentState.RUNNING }
    }
    val listState = rememberLazyListState()
    // The effect reruns only when initialSection changes. The indices come from the lists as they
    // were when it started.
    LaunchedEffect(initialSection) {
        val section = initialSection ?: return@LaunchedEffect
        // Header positions in companionsContentItems' order: title, agents header and rows, side
        // chats header and rows (or hint, new and fork rows), terminals header.
        val agentsHeader = if (showTitle) 1 else 0
        // The if-expression's else branch is the whole of 1 + agents.size. With the title and two
        // agents, the agents header is at 1 and the side header at 4. With no agents, sideHeader
        // equals agentsHeader, so Agents scrolls to the side chats header.
        val sideHeader = agentsHeader + if (agents.isEmpty()) 0 else 1 + agents.size
        // Continuing that example with no side chats gives 4 + 1 + 3 = 8. With five side chats it
        // gives 4 + 1 + 5 = 10.
        val terminalsHeader = sideHeader + 1 + if (companions.sideChats.isEmpty()) 3 else companions.sideChats.size
        delay(150)
        // These indices must match companionsContentItems. Adding, removing or reordering items
        // there shifts every later header.
        listState.animateScrollToItem(
            when (section) {
                CompanionSection.Agents -> agentsHeader
                CompanionSection.SideChats -> sideHeader
                CompanionSection.Terminals -> terminalsHeader
            },
        )
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 32.dp),
    ) {
        // The close action only raises the confirmation flag. The side chat is closed by the
        // dialog below.
        companionsContentItems(
            showTitle, title, agents, companions, model, chatId, now, onOpenTerminal, onOpenSideChat,
            onOpenSubagent, scope, view, forkPending, dismissThen, this,
            close = if (isSideChat) ({ confirmClose = true }) else null,
        )
    }
    // On confirm, the flag is cleared and the host is dismissed with an empty action before the
    // side chat is closed through the model.
    if (confirmClose) {
        AlertDialog(
            onDismissRequest = { confirmClose = false },
            title = { Text("Close side chat?") },
            text = { Text("This removes the side chat and all of its history. It can't be brought back.") },
            dismissButton = { TextButton(onClick = { confirmClose = false }) { Text("Cancel") } },
            confirmButton = {
                TextButton(onClick = {
                    confirmClose = false
                    dismissThen {}
                    model.closeSideChat(chatId)
                }) { Text("Close side chat", color = MaterialTheme.colorScheme.error) }
            },
        )
    }
}
