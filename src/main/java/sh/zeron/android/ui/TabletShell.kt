/*
 * Lays out a tablet screen as a row of an optional sidebar, a center pane showing either the
 * selected session or a draft, and an optional fixed-width inspector column. Every visibility and
 * content choice is read from TabletShellState: the selected chat, draftToken, the sidebar flag,
 * the inspector page stack and the chat that stack belongs to. TabletShell renders only the top
 * page of that stack through the caller's page slot. InspectorPageContent turns each InspectorPage
 * variant into a screen whose navigation callbacks push onto or pop from that same stack.
 */
package sh.zeron.android.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons

import uniffi.zeron_core.SubagentState

/**
 * Fixed inspector width in dp; the center pane absorbs whatever width the sidebar and inspector
 * leave.
 */
private const val INSPECTOR_WIDTH_DP = 400

/**
 * Three-pane shell: sidebar, active session (or draft), and an inspector column whose pages are
 * pushed and popped through [TabletShellState].
 */
@Composable
fun TabletShell(
    model: AppModel,
    shell: TabletShellState,
    roomy: Boolean,
    sidebarWidth: Dp,
    sidebar: @Composable () -> Unit,
    session: @Composable (chatId: String) -> Unit,
    draft: @Composable () -> Unit,
    page: @Composable (chatId: String, page: InspectorPage) -> Unit,
) {
    val inspectorShown = shell.inspectorShown
    // The sidebar yields to the inspector unless roomy is true; for example sidebar=true,
    // inspector shown and roomy=false gives false, leaving only the center and inspector panes.
    val sidebarShown = shell.sidebar && (!inspectorShown || roomy)

    // The two handlers are never enabled together: while any inspector page is open, back pops one
    // page, and only once the inspector is gone does back end search.
    BackHandler(shell.inspectorShown) { shell.pop() }
    BackHandler(!shell.inspectorShown && shell.searching) { shell.searching = false }

    Row(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        AnimatedVisibility(
            visible = sidebarShown,
            enter = expandHorizontally() + fadeIn(),
            exit = shrinkHorizontally() + fadeOut(),
        ) {
            Row(Modifier.fillMaxHeight()) {
                // The sidebar keeps the caller's width inside the animation, so expandHorizontally
                // reveals it rather than squeezing its content.
                Box(Modifier.fillMaxHeight().width(sidebarWidth)) { sidebar() }
                VerticalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            }
        }

        // weight(1f) lets the center pane grow and shrink as the side panes animate in and out.
        Box(Modifier.weight(1f).fillMaxHeight()) {
            val selected = shell.selected
            if (selected != null) {
                // Keying by chat id drops the session composable's remembered state when another
                // chat is selected.
                key(selected) { session(selected) }
            } else {
                // draft() takes no argument, so changing draftToken is what resets the draft's
                // remembered state.
                key(shell.draftToken) { draft() }
            }
        }

        AnimatedVisibility(
            visible = shell.inspectorShown,
            enter = expandHorizontally() + fadeIn(),
            exit = shrinkHorizontally() + fadeOut(),
        ) {
            Row(Modifier.fillMaxHeight()) {
                VerticalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(INSPECTOR_WIDTH_DP.dp)
                        .background(MaterialTheme.colorScheme.surfaceContainerLow),
                ) {
                    // Pages receive the chat the inspector stack belongs to, which can differ from
                    // the chat selected in the center pane.
                    val inspectorChat = shell.inspectorChat
                    val inspectorPage = shell.inspector.lastOrNull()
                    // If there is no inspector chat or the stack is empty, the column renders as
                    // an empty surface.
                    if (inspectorChat != null && inspectorPage != null) {
                        // Pairing stack depth with the page lets the transition tell push from
                        // pop: depth 1 to 2 (or equal depth) slides the new page in from the right
                        // while the old one drifts a third left, and depth 2 to 1 reverses both
                        // directions.
                        AnimatedContent(
                            targetState = shell.inspector.size to inspectorPage,
                            transitionSpec = {
                                val forward = initialState.first <= targetState.first
                                slideInHorizontally { if (forward) it else -it / 3 } + fadeIn() togetherWith
                                    slideOutHorizontally { if (forward) -it / 3 else it } + fadeOut()
                            },
                            label = "inspector",
                        ) { (_, current) -> page(inspectorChat, current) }
                    }
                }
            }
        }
    }
}

/**
 * The inspector column content for one [page]: the Agents & Terminals index, or a nested
 * Terminal / Subagent / Side-chat detail.
 */
@Composable
fun InspectorPageContent(
    model: AppModel,
    shell: TabletShellState,
    chatId: String,
    page: InspectorPage,
) {
    // Every detail page's back action pops one level, and nested opens push under the same
    // inspector chatId; only a side chat's onOpenChat leaves the inspector flow, by selecting a
    // chat for the center pane.
    when (page) {
        is InspectorPage.Companions -> {
            Column(Modifier.fillMaxSize()) {
                val companions = rememberCompanions(model, chatId)
                // A row with a parentChatId is titled "Side chat"; otherwise the row's title is
                // used, and "Session" covers both a null title and an unknown chat.
                val title = model.row(chatId)?.let { row ->
                    if (row.parentChatId != null) "Side chat" else (row.title ?: "Session")
                } ?: "Session"
                Row(
                    Modifier.fillMaxWidth().statusBarsPadding().padding(start = 20.dp, top = 8.dp, end = 12.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(title, style = MaterialTheme.typography.titleLargeEmphasized, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The subtitle pluralizes the running count, so 1 gives "1 agent working"
                        // and 3 gives "3 agents working"; zero falls back to the generic label in
                        // the muted color.
                        Text(
                            if (companions.runningAgents > 0) "${companions.runningAgents} agent${if (companions.runningAgents == 1) "" else "s"} working" else "Agents, side chats & terminals",
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (companions.runningAgents > 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    // Close hides the whole inspector instead of popping a single page as back
                    // does.
                    TonalCircleButton(
                        ZIcons.close,
                        "Close",
                        shell::hideInspector,
                        Modifier,
                        44.dp,
                        MaterialTheme.colorScheme.surfaceContainerHighest,
                    )
                }
                // The header already handles the status bar inset, so the content below only needs
                // a small gap, and its own title is turned off.
                Spacer(Modifier.size(8.dp))
                CompanionsContent(
                    model = model,
                    chatId = chatId,
                    title = title,
                    initialSection = page.section,
                    // Runs the given action right away.
                    dismissThen = { it() },
                    onOpenSubagent = { agent ->
                        val doc = agent.docId
                        if (doc != null) {
                            // A subagent without a docId opens nothing; otherwise its running flag
                            // is captured once, at the moment of the push.
                            shell.push(chatId, InspectorPage.Subagent(chatId, doc, agent.title, agent.state == SubagentState.RUNNING))
                        }
                    },
                    onOpenSideChat = { id -> shell.push(chatId, InspectorPage.SideChat(id)) },
                    onOpenTerminal = { terminal ->
                        shell.push(chatId, InspectorPage.Terminal(terminal?.ref?.id))
                    },
                    modifier = Modifier.weight(1f),
                    showTitle = false,
                )
            }
        }
        is InspectorPage.Terminal -> {
            // A terminal page's own chat takes precedence, falling back to the inspector's chat
            // when it is null, as it is for terminals opened from this index.
            val terminalChat = page.chat ?: chatId
            TerminalScreen(
                model = model,
                chatId = terminalChat,
                terminalId = page.terminalId,
                onBack = shell::pop,
            )
        }
        is InspectorPage.Subagent -> {
            // Nested subagents are pushed under the inspector's chatId rather than the subagent's
            // parent, so they stay on the same stack and back returns through each level.
            SubagentScreen(
                model = model,
                parentId = page.parent,
                docId = page.doc,
                title = page.title,
                running = page.running,
                onBack = shell::pop,
                // A subagent inside a subagent pushes another inspector level.
                onOpenSubagent = { parent, doc, title, running -> shell.push(chatId, InspectorPage.Subagent(parent, doc, title, running)) },
            )
        }
        is InspectorPage.SideChat -> SessionScreen(
            model = model,
            chatId = page.id,
            onBack = shell::pop,
            onOpenSubagent = { parent, doc, title, running -> shell.push(chatId, InspectorPage.Subagent(parent, doc, title, running)) },
            onOpenSideChat = { id -> shell.push(chatId, InspectorPage.SideChat(id)) },
            onOpenChat = shell::select,
            onOpenTerminal = { terminalChat, terminalId -> shell.push(chatId, InspectorPage.Terminal(terminalId, terminalChat)) },
        )
    }
}
