/*
 * Renders the archived-sessions screen from the workspace state held by AppModel. The screen is
 * one lazy list: a header with a back button comes first, followed by either an empty-state
 * message or one swipeable card per archived session. ArchivedScreen owns the list and its scroll
 * state. ArchivedRow owns each row's swipe, menu and rename-dialog state, and sends every change
 * back through model.unarchive or model.rename. Opening a session and going back are handed to the
 * caller through onOpen and onBack, so this file does no navigation itself.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SessionRow

// Archived screen: list of archived sessions.
// Swipe left (end-to-start) unarchives. A single click opens the
// session; a long press opens the action menu.

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ArchivedScreen(
    model: AppModel,
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
) {
    // Collecting the workspace flow as state recomposes the screen whenever the model publishes a
    // new workspace, so the list follows archive changes without a manual refresh.
    val workspace by model.workspace.collectAsState()
    // A null workspace is treated like one with no archived sessions, so the empty message shows
    // until a workspace arrives.
    val sessions = workspace?.archived ?: emptyList()
    val listState = rememberLazyListState()

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            // Extra space below the last row.
            contentPadding = PaddingValues(bottom = 32.dp),
        ) {
            // The header is a list item rather than a fixed bar, so it scrolls away with the rows;
            // status bar padding keeps the back button below the system bar while the list is at
            // the top.
            item(key = "header") {
                Column(Modifier.statusBarsPadding()) {
                    Row(
                        Modifier.padding(start = 12.dp, top = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TonalCircleButton(
                            icon = ZIcons.back,
                            contentDescription = "Back",
                            onClick = onBack,
                        )
                    }
                    // The subtitle is null for an empty list and a count otherwise, for example a
                    // list of three sessions gives "3 sessions".
                    ScreenHeader(
                        title = "Archived",
                        subtitle = if (sessions.isEmpty()) null else "${sessions.size} sessions",
                    )
                }
            }
            // The empty message is added after the header, and the itemsIndexed call below then
            // adds nothing, because the list it walks is empty.
            if (sessions.isEmpty()) {
                item(key = "empty") {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 120.dp, start = 32.dp, end = 32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            "Nothing archived",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // Keying each row by session id keeps that row's remembered state, such as an open
            // menu, attached to the same session when rows shift. It also lets animateItem animate
            // rows that move or leave.
            itemsIndexed(sessions, key = { _, it -> it.id }) { index, row ->
                // Segmented rounded cards with a small gap between rows.
                Box(
                    Modifier
                        .animateItem()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = ListItemDefaults.SegmentedGap),
                ) {
                    // Index and count are passed down so segmentedShapes can choose the corners
                    // from the row's position. The same shape is used for the card and for the
                    // swipe background behind it.
                    ArchivedRow(model, row, index = index, count = sessions.size, onOpen = onOpen)
                }
            }
        }
        // The scrim is composed after the list, so it draws on top of the rows inside the Box. It
        // receives the same list state the LazyColumn scrolls with.
        StatusBarScrim(this, listState)
    }
}

/**
 * Each archived session becomes a card with three actions: swiping from end to start unarchives
 * it, a tap opens it through onOpen, and a long press opens a menu with unarchive and rename.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun ArchivedRow(
    model: AppModel,
    row: SessionRow,
    index: Int,
    count: Int,
    onOpen: (String) -> Unit,
) {
    // Swipe left (end-to-start) unarchives.
    val dismissState = rememberSwipeToDismissBoxState()
    // Corner shape depends on the row's position in the list.
    val rowShape = segmentedShapes(index, count).shape
    // The menu and rename flags are remembered per row, so opening one row's menu leaves every
    // other row's menu closed.
    var menuOpen by remember { mutableStateOf(false) }
    var confirmRename by remember { mutableStateOf(false) }

    val haptic = LocalHapticFeedback.current

    // Start-to-end swiping is turned off, so only an end-to-start swipe can complete a dismiss.
    // The direction check in onDismiss still keeps any other value from unarchiving.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            // Same shape as the row itself.
            Surface(
                Modifier.fillMaxSize(),
                shape = rowShape,
                color = MaterialTheme.colorScheme.secondaryContainer,
            ) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
                    Icon(
                        painterResource(ZIcons.unarchive), contentDescription = "Unarchive",
                        modifier = Modifier.padding(end = 24.dp),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            }
        },
        enableDismissFromStartToEnd = false,
        onDismiss = { value ->
            if (value == SwipeToDismissBoxValue.EndToStart) {
                // This only calls the model with the row's id; the visible list changes only
                // through the workspace state collected in ArchivedScreen.
                model.unarchive(row.id)
            }
        },
    ) {
        // Holds the row together with its action menu.
        Box {
            val containerColor = cardColor()
            val rowColors = ListItemDefaults.segmentedColors(
                containerColor = containerColor,
            )
            // The supporting line falls back in order: the project name if there is one, otherwise
            // the device name, otherwise the text "No project".
            SegmentedListItem(
                onClick = { onOpen(row.id) },
                // Long press gives haptic feedback and opens the action menu.
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    menuOpen = true
                },
                shapes = segmentedShapes(index, count),
                colors = rowColors,
                leadingContent = { HarnessTile(row) },
                trailingContent = {
                    Text(
                        row.timeLabel,
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.labelLarge,
                    )
                },
                supportingContent = {
                    Text(
                        row.project?.name ?: row.deviceName ?: "No project",
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                },
                content = {
                    Text(
                        row.title,
                        style = MaterialTheme.typography.titleMedium,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                },
            )
            // The menu shares the Box with the list item, so it is composed next to that card.
            // Choosing Rename only raises the confirmRename flag, and the dialog itself is
            // composed further down.
            ActionMenu(
                open = menuOpen,
                onDismiss = { menuOpen = false },
                actions = listOf(
                    MenuAction("Unarchive", ZIcons.unarchive) { model.unarchive(row.id) },
                    MenuAction("Rename…", ZIcons.rename) { confirmRename = true },
                ),
            )
        }
    }
    // The dialog is composed outside SwipeToDismissBox, so it is not part of the swipeable
    // content. It starts from the current title and passes the entered text to model.rename with
    // this row's id.
    if (confirmRename) {
        RenameDialog(
            current = row.title,
            onDismiss = { confirmRename = false },
            onConfirm = { model.rename(row.id, it) },
        )
    }
}
