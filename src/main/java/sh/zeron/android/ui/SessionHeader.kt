/*
 * Draws the top bar of a chat screen and keeps no state of its own: everything it shows arrives as
 * parameters, and its actions go to AppModel, to the clipboard or to the caller's callbacks. The
 * caller owns whether the More menu is open, passing it in as menuOpen and receiving changes
 * through onMenuOpenChange. The pin, archive and delete actions are offered only when row is
 * non-null, while the other actions need only chatId. Moving to another screen after an action,
 * such as leaving after archive or opening a side chat or terminal, is done through the caller's
 * callbacks.
 */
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons
import sh.zeron.android.transcript.TranscriptState
import sh.zeron.android.voice.VoiceHeaderButton
import sh.zeron.android.voice.rememberVoiceVisible
import kotlinx.coroutines.CoroutineScope
import uniffi.zeron_core.SessionRow

/**
 * The chat's header: back, title and subtitle, the voice button, the companions button with its running-agents
 * badge, and the More menu (side chat, fork, terminal, pin, copy, archive, delete).
 */
@Composable
fun SessionHeader(
    model: AppModel,
    chatId: String,
    row: SessionRow?,
    title: String,
    subtitle: String,
    parentChatId: String?,
    companions: Companions,
    transcript: TranscriptState,
    scope: CoroutineScope,
    view: View,
    clipboard: ClipboardManager,
    menuOpen: Boolean,
    onMenuOpenChange: (Boolean) -> Unit,
    onConfirmDelete: () -> Unit,
    onBack: () -> Unit,
    onOpenVoice: () -> Unit,
    onVoiceSettings: () -> Unit,
    onOpenSideChat: (String) -> Unit,
    onOpenTerminal: (chatId: String, terminalId: String?) -> Unit,
    onShowCompanions: () -> Unit,
) {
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
        // weight(1f) gives this column all the width left over after the fixed-size buttons, so a
        // long title or subtitle is cut to one ellipsized line and never pushes the buttons off
        // the row.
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
        // The spacer sits inside the same check as the voice button, so when voice is hidden no
        // extra 8dp gap is left before the companions button.
        if (rememberVoiceVisible(model.voice)) {
            VoiceHeaderButton(model.voice, onOpenVoice, onVoiceSettings)
            Spacer(Modifier.size(8.dp))
        }
        // The badge shows only while runningAgents is positive. For example, 3 running agents show
        // "3" on the button, and 0 shows no badge at all.
        BadgedBox(
            badge = {
                if (companions.runningAgents > 0) {
                    Badge(containerColor = MaterialTheme.colorScheme.primary) {
                        Text(companions.runningAgents.toString())
                    }
                }
            },
        ) {
            TonalCircleButton(
                ZIcons.companions,
                "Agents, side chats and terminals",
                onShowCompanions,
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
        }
        // Spacer(Modifier.size(8.dp)) sets the gap between the companions button and the More
        // button.
        Spacer(Modifier.size(8.dp))
        // The More button and the menu it opens share this Box, so the menu is placed together
        // with the button. The button only asks the caller to set menuOpen to true, and dismissing
        // the menu asks for false.
        Box {
            TonalCircleButton(
                ZIcons.more,
                "More",
                { onMenuOpenChange(true) },
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
            // Actions are passed as a list of groups in display order: creating a side chat, fork
            // or terminal, then session actions, then delete.
            GroupedActionMenu(
                menuOpen,
                { onMenuOpenChange(false) },
                listOf(
                    listOf(
                        MenuAction(
                            "New side chat",
                            ZIcons.sideChats,
                            onClick = { model.newSideChat(parentChatId, chatId, onOpenSideChat) },
                        ),
                        MenuAction(
                            "Fork into side chat",
                            ZIcons.fork,
                            onClick = { model.fork(scope, chatId, view, onOpenSideChat) },
                        ),
                        MenuAction(
                            "Terminal",
                            ZIcons.terminal,
                            onClick = { openTerminal(chatId, model, onOpenTerminal) },
                        ),
                    ),
                    listOfNotNull(
                        row?.let {
                            // The label and the new value both come from the row captured at this
                            // composition. When pinned is true, the label reads "Unpin" and the
                            // click sends false.
                            MenuAction(
                                if (it.pinned) "Unpin" else "Pin",
                                ZIcons.pin,
                                onClick = { model.setPinned(chatId, !it.pinned) },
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
                            // Archive calls onBack right after model.archive, so the user leaves
                            // the chat they just archived. When row is null, listOfNotNull drops
                            // Pin and Archive, and this group holds only Copy transcript.
                            MenuAction(
                                "Archive",
                                ZIcons.archive,
                                onClick = {
                                    model.archive(chatId)
                                    onBack()
                                },
                            )
                        },
                    ),
                    listOfNotNull(
                        row?.let {
                            // Delete asks first: the screen's dialog deletes on confirm.
                            MenuAction(
                                "Delete",
                                ZIcons.delete,
                                true,
                                onClick = onConfirmDelete,
                            )
                        },
                    ),
                ),
            )
        }
    }
}
