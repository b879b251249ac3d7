package sh.zeron.android.ui

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons
import sh.zeron.android.voice.VoiceHeaderButton
import sh.zeron.android.voice.rememberVoiceVisible

@Composable
fun SessionScreen(
    model: AppModel,
    sessionId: String,
    onBack: () -> Unit,
    onSetModel: (String) -> Unit,
    onSetEffort: (String) -> Unit,
    onCommands: () -> Unit,
    onVoiceSettings: () -> Unit,
    onVoice: () -> Unit,
    onSideChatOpened: (String) -> Unit,
    onAgentsClick: (String) -> Unit,
    onTerminal: (sessionId: String, terminalId: String) -> Unit = { _, _ -> },
) {
    val rows by model.sessions.collectAsState()
    // rows is null until sessions load, and row is null when no session has this id. The title
    // then falls back to the raw sessionId, and subtitle and workspace fall back to empty strings.
    val row = rows?.firstOrNull { it.id == sessionId }
    val transcript = rememberTranscript(model, sessionId, tailLimit = 400)
    val scope = rememberCoroutineScope()
    val view: View = LocalView.current
    // rememberSaveable keeps the menu and delete-confirm flags across configuration changes, so a
    // rotation doesn't close an open menu.
    var menuOpen by rememberSaveable { mutableStateOf(false) }
    var confirmDelete by rememberSaveable { mutableStateOf(false) }
    val clipboard = rememberClipboard()
    // Keyed on rows, so the companion counts are recomputed only when the session list changes,
    // not on every recomposition.
    val counts = remember(rows) { companionCounts(rows, sessionId) }
    val badgeState = rememberSaveable { mutableStateOf(false) }
    val title = stripThreadMarker(row?.title ?: sessionId)
    // isActive takes precedence over status, so an active session shows "running" whatever its
    // status field says.
    val subtitle = if (row?.isActive == true) "running" else (row?.status ?: "")
    val workspace = row?.workspace ?: ""
    Scaffold(
        topBar = {
            // Header: back, title and subtitle, voice control, agents badge, more-actions menu.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TonalCircleButton(
                    ZIcons.back,
                    "Back",
                    onBack,
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                )
                // weight(1f) gives the title column whatever width the fixed-size buttons leave.
                // Long titles ellipsize instead of pushing the buttons off screen.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleMediumEmphasized,
                    )
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The spacer sits inside the condition, so a hidden voice button leaves no extra
                // gap before the agents button.
                if (rememberVoiceVisible(model.voice)) {
                    VoiceHeaderButton(model.voice, onVoice, onVoiceSettings)
                    Spacer(Modifier.size(8.dp))
                }
                BadgedBox(
                    badge = {
                        if (counts.runningAgents > 0) {
                            Badge(containerColor = MaterialTheme.colorScheme.primary) {
                                Text(counts.runningAgents.toString())
                            }
                        }
                    },
                ) {
                    TonalCircleButton(
                        ZIcons.companions,
                        "Agents, side chats and terminals",
                        {
                            badgeState.value = true
                            onAgentsClick(sessionId)
                        },
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                    )
                }
                Spacer(Modifier.size(8.dp))
                Box {
                    TonalCircleButton(
                        ZIcons.more,
                        "More",
                        { menuOpen = true },
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                    )
                    // Each inner list is one menu group. Actions that need row are built with
                    // listOfNotNull. While the session is unknown, Pin, Archive and Delete are
                    // left out, and the last group is empty.
                    GroupedActionMenu(
                        menuOpen,
                        { menuOpen = false },
                        listOf(
                            listOf(
                                MenuAction(
                                    "New side chat",
                                    ZIcons.sideChats,
                                    onClick = { newSideChat(model, workspace, sessionId, onSideChatOpened) },
                                ),
                                MenuAction(
                                    "Fork into side chat",
                                    ZIcons.fork,
                                    onClick = { fork(model, scope, sessionId, view, onSideChatOpened) },
                                ),
                                MenuAction(
                                    "Terminal",
                                    ZIcons.terminal,
                                    onClick = { openTerminal(onTerminal, sessionId, model) },
                                ),
                            ),
                            listOfNotNull(
                                row?.let {
                                    // Both the label and the toggle read it.pinned from the
                                    // current row. A change to rows recomposes the menu, so the
                                    // next tap flips the new value.
                                    MenuAction(
                                        if (it.pinned) "Unpin" else "Pin",
                                        ZIcons.pin,
                                        onClick = { model.setPinned(sessionId, !it.pinned) },
                                    )
                                },
                                MenuAction(
                                    "Copy transcript",
                                    ZIcons.copy,
                                    onClick = {
                                        transcript.frame?.let { frame ->
                                            clipboard.setText(AnnotatedString(frame.plainText()))
                                        }
                                    },
                                ),
                                row?.let {
                                    // After archiving, the screen navigates back instead of
                                    // staying on an archived session.
                                    MenuAction(
                                        "Archive",
                                        ZIcons.archive,
                                        onClick = {
                                            model.archive(sessionId)
                                            onBack()
                                        },
                                    )
                                },
                            ),
                            listOfNotNull(
                                row?.let {
                                    // Tapping Delete only sets confirmDelete. The session itself
                                    // is not deleted by this action.
                                    MenuAction(
                                        "Delete",
                                        ZIcons.delete,
                                        true,
                                        onClick = { confirmDelete = true },
                                    )
                                },
                            ),
                        ),
                    )
                }
            }
        },
    ) { }
}
