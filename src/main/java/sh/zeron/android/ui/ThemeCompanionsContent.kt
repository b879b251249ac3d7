/*
 * Builds the companions sheet for one chat: a list of sub-agents, side chats and, when the exec
 * gate is open, terminals, all drawn from the state that rememberCompanions returns.
 * CompanionsContent sorts the sub-agent rows once per agents list and uses that same list for both
 * the rows and the scroll offsets. A one-second clock keeps RUNNING timers moving. An optional
 * initial section scrolls the list to a computed item index. The offset math has to match the
 * order in which items are emitted, so adding or removing an item above the terminals means
 * updating both places.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import uniffi.zeron_core.SubagentRow
import uniffi.zeron_core.SubagentState
import kotlin.collections.IndexedValue
import kotlin.ranges.coerceAtLeast

/** Hides the sheet, then runs [onDismiss] and [run] once the hide completes. */
private val dismissSheetThen: (
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    run: () -> Unit,
) -> Unit = { scope, sheetState, onDismiss, run ->
    scope.launch { sheetState.hide() }.invokeOnCompletion {
        // invokeOnCompletion fires however the hide coroutine ends, cancellation included, so
        // onDismiss and then run still execute if the hide is interrupted.
        onDismiss()
        run()
    }
}

/**
 * Side-chat actions go through dismissThen so the sheet closes around them, while opening a
 * sub-agent, side chat or terminal only calls the matching callback.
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
    onOpenTerminal: (TerminalTab) -> Unit,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
) {
    // c supplies agents, liveSubagents, endedIds, sideChats and terminals, and everything below
    // reads from it.
    val c = rememberCompanions(model, chatId)
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    var confirmClose by remember { mutableStateOf(false) }
    // 1 Hz wall-clock tick so RUNNING rows' elapsed timers advance without a
    // backend poll.
    var tickMs by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on Unit, so the loop starts once and is cancelled when this composable leaves
    // composition; each write recomposes only readers of tickMs.
    LaunchedEffect(Unit) { while (true) { delay(1000); tickMs = System.currentTimeMillis() } }

    // Sub-agent rows: RUNNING first, then by descending original position.
    // Shared by the list and the scroll-to-section offsets.
    val ordered = remember(c.agents) {
        // withIndex keeps each row's original position, so rows can be ordered by it after sorting
        // on state. Example: [A done, B running, C done] at indices 0, 1, 2 sorts to B, C, A.
        c.agents.withIndex()
            .sortedWith(
                compareByDescending<IndexedValue<SubagentRow>> { it.value.state == SubagentState.RUNNING }
                    .thenByDescending { it.index },
            )
            .map { it.value }
    }

    // Scroll the sheet to the requested section (no-op when null, which keeps
    // the top). Offsets mirror the emission order below: title?, running?,
    // agents, sideHeader, side rows, terminals.
    val listState = rememberLazyListState()
    // Keyed only on initialSection, so ordered and the side-chat count are read as they stand when
    // the section changes, not on later list updates.
    LaunchedEffect(initialSection) {
        val section = initialSection ?: return@LaunchedEffect
        val titleItems = if (showTitle) 1 else 0
        // The sub-agent box adds a header and a footer around its rows, hence the extra 2.
        val runningItems = if (ordered.isNotEmpty()) ordered.size + 2 else 0
        val sideHeaderIdx = titleItems + runningItems
        val sideRows = c.sideChats.size
        // The three terms are the side header, then either the empty placeholder (1) or the
        // new-chat row plus the rows (n+1), then the spacer. Example: title shown, 3 agents, 2
        // side chats gives sideHeaderIdx 1+5=6 and a terminal header at 6+1+3+1=11.
        val terminalHeaderIdx = sideHeaderIdx + 1 + (if (sideRows == 0) 1 else sideRows + 1) + 1
        val target = when (section) {
            CompanionSection.Agents -> titleItems
            CompanionSection.SideChats -> sideHeaderIdx
            CompanionSection.Terminals -> terminalHeaderIdx
        }
        delay(150) // short pause before jumping
        listState.animateScrollToItem(target.coerceAtLeast(0))
    }

    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 32.dp),
    ) {
        if (showTitle) {
            item {
                Text(
                    title,
                    style = Theme.ui(15, FontWeight.SemiBold),
                    color = Theme.Ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Sub-agents thread as one inset box.
        if (ordered.isNotEmpty()) {
            item { SubagentBoxHeader(ordered.size) }
            // LazyColumn keys must be unique, so two agents with the same id would fail here.
            items(ordered, key = { it.id }) { row ->
                // Resolve the row live so the elapsed timer stays current.
                val live = c.liveSubagents[row.id] ?: row
                // The row passed to onOpenSubagent is the live copy, not the sorted snapshot.
                SubagentBoxInnerRow({ onOpenSubagent(live) }, live, live.id in c.endedIds, tickMs)
            }
            item { SubagentBoxFooter() }
        }
        item {
            SideChatSectionHeader(chatId, scope, model, view) { confirmClose = true }
            // Closing is destructive, so confirm first.
            if (confirmClose) {
                // The dialog sits inside the header item, so it can only show while that item is
                // composed.
                AlertDialog(
                    onDismissRequest = { confirmClose = false },
                    containerColor = Theme.Bg,
                    title = { Text("Close side chat?", color = Theme.Ink) },
                    text = {
                        Text(
                            "This removes the side chat and all of its history. " +
                                "It can't be brought back.",
                            color = Theme.Ink,
                        )
                    },
                    dismissButton = {
                        TextButton(onClick = { confirmClose = false }) {
                            Text("Cancel", color = Theme.ButtonAccent())
                        }
                    },
                    confirmButton = {
                        TextButton(onClick = {
                            dismissThen {}
                            model.closeSideChat(chatId)
                            confirmClose = false
                        }) { Text("Close side chat", color = Theme.Danger) }
                    },
                )
            }
        }
        // These two branches must keep the 1 or n+1 item counts that the terminal offset assumes.
        if (c.sideChats.isEmpty()) {
            item { SideChatEmpty { newSideChat(model, chatId, dismissThen, onOpenSideChat) } }
        } else {
            // 1+ threads: "New side chat" opener first, then the thread rows.
            item { SubagentNewRow { newSideChat(model, chatId, dismissThen, onOpenSideChat) } }
            items(c.sideChats, key = { it.id }) { sc ->
                SideChatRow(
                    sc,
                    leading = CompanionAvatar.Icon(Icons.Outlined.ChatBubbleOutline, Theme.Info),
                    onOpen = { onOpenSideChat(sc.id) },
                )
            }
        }
        // Terminals only when the exec gate is open, most-recent-first.
        if (model.execGateOpen()) {
            item { Spacer(Modifier.height(Theme.Pad2)) }
            item { TerminalsSectionHeader() }
            // The terminals are re-sorted each time this list content recomposes, with the newest
            // startedAt first.
            val terminals = c.terminals.sortedByDescending { it.tab.startedAt }
            if (terminals.isEmpty()) {
                item { TerminalsEmpty() }
            } else {
                items(terminals, key = { it.tab.id }) { terminal ->
                    TerminalRow(terminal) { onOpenTerminal(terminal.tab) }
                    // Each row draws its own divider, including the last one.
                    HorizontalDivider(Modifier, 0.5.dp, Theme.Hair)
                }
            }
        }
    }
}
