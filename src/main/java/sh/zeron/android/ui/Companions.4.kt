package sh.zeron.android.ui

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.SubagentRow

// Lazy items of the companions list: title, agents, side chats and terminals.
private fun companionsContentItems(
    hasTitle: Boolean,
    title: String,
    agents: List<SubagentRow>,
    companions: Companions,
    model: AppModel,
    sessionId: String,
    lastTap: MutableLongState,
    open: (TerminalTab) -> Unit,
    snack: (String) -> Unit,
    stop: (SubagentRow) -> Unit,
    scope: CoroutineScope,
    view: View,
    forkPending: MutableState<Boolean>,
    once: (() -> Unit) -> Unit,
    list: LazyListScope,
) {
    // The title item is added only when hasTitle is set, and the sections below are added either
    // way.
    if (hasTitle) list.item(key = "title") {
        Column(Modifier.padding(start = 8.dp, bottom = 4.dp)) {
            Text(
                title,
                style = MaterialTheme.typography.headlineSmallEmphasized,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val runningAgents = companions.runningAgents
            // With zero running agents the generic subtitle is shown instead; 1 reads "1 agent
            // working" and 3 reads "3 agents working".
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
        // The agents header and rows appear only when there are agents, while the side chats and
        // terminals headers are always added, even when those lists are empty.
        list.header(CompanionSection.Agents)
        // Keys carry a section prefix so an agent, a side chat and a terminal that share an id
        // never clash, since a lazy list needs every key to be unique.
        list.itemsIndexed(agents, key = { _, a: SubagentRow -> "agent/" + a.id }) { _: Int, a ->
            agentRow(
                a,
                once,
                stop,
                lastTap,
            )
        }
    }

    // ── Side chats ────────────────────────────────────────────────────
    list.header(CompanionSection.SideChats) {
        // The open flag is remembered inside the header item, so it is lost once that item leaves
        // composition.
        var menuOpen by remember { mutableStateOf(false) }
        Box {
            TonalCircleButton(ZIcons.plus, "Add side chat", { menuOpen = true }, size = 36.dp)
            ActionMenu(
                open = menuOpen,
                onDismiss = { menuOpen = false },
                actions = listOf(
                    MenuAction("New side chat", ZIcons.sideChats, onClick = { newSideChat(model, sessionId, once, snack) }),
                    MenuAction("Fork this chat", ZIcons.fork, onClick = { fork(scope, forkPending, model, sessionId, view, once, snack) }),
                ),
            )
        }
    }
    // With no side chats, the list shows a hint plus inline rows for both actions offered by the
    // header menu.
    if (companions.sideChats.isEmpty()) {
        list.empty("side-empty", "Ask something on the side without derailing the main thread.")
        list.item(key = "side-new") {
            ActionRow(ZIcons.sideChats, "New side chat", 0, 2, Modifier.animateItem()) {
                newSideChat(model, sessionId, once, snack)
            }
        }
        list.item(key = "side-fork") {
            // Shares forkPending with the header menu's fork action, so both entry points see the
            // same pending fork.
            sideForkRow(scope, model, sessionId, view, once, snack, forkPending)
        }
    } else {
        list.itemsIndexed(companions.sideChats, key = { _, r: SessionRow -> "side/" + r.id }) { _: Int, r ->
            sideChatRow(
                r,
                model,
                companions,
                once,
                snack,
            )
        }
    }

    // ── Terminals ─────────────────────────────────────────────────────
    list.header(CompanionSection.Terminals) {
        TonalCircleButton(
            ZIcons.plus, "New terminal",
            {
                newTerminalFromHeader(
                    once,
                    open,
                )
            },
            size = 36.dp,
        )
    }
    // As with side chats, an empty list is replaced by a hint and an inline row for the header's
    // action.
    if (companions.terminals.isEmpty()) {
        list.empty("term-empty", "A shell on this session's computer, in its folder.")
        list.item(key = "term-new") {
            ActionRow(ZIcons.terminal, "New terminal", 0, 1, Modifier.animateItem()) {
                newTerminalFromRow(
                    once,
                    open,
                )
            }
        }
    } else {
        list.itemsIndexed(companions.terminals, key = { _, t: TerminalTab -> "term/" + t.ref.id }) { _: Int, t ->
            terminalRow(
                t,
                model,
                companions,
                once,
                open,
            )
        }
    }
}
