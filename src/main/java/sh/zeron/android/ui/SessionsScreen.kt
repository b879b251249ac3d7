/*
 * Shows the home list of sessions. It reads the workspace from the model and splits it into pinned
 * rows, named sections and project groups. Each of these goes through the header and rows helpers
 * into one LazyColumn, and every row shares a single RowActions for opening, archiving and
 * pinning. Each SessionItem keeps its own swipe and menu state. A screen-level flag opens
 * ReorderPinsSheet, and refreshes run once on entry and again on each pull-down.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.projectGroups
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SessionRow

/** One way out of the home screen: a label, its icon and the route it opens. */
class HomeEntry(val label: String, val icon: Int, val route: String)

/**
 * Home: the pinned sessions, the sections, then every other session grouped by project, or by
 * device for sessions without one. A tap opens the chat, a swipe archives it, and pulling down
 * re-reads the workspace.
 */
@Composable
fun SessionsScreen(
    model: AppModel,
    onOpen: (String) -> Unit,
    onNewProject: () -> Unit,
    entries: List<HomeEntry>,
    onNavigate: (String) -> Unit,
) {
    /**
     * Before the first workspace arrives this is null, so pinned, sections and groups all come out
     * empty.
     */
    val workspace by model.workspace.collectAsState()
    val front = workspace?.front
    val pinned = front?.pinned.orEmpty()
    /**
     * Keyed on the workspace object, so the grouping is rebuilt only when a new workspace is
     * emitted, not on every recomposition.
     */
    val groups = remember(workspace) { workspace?.let { projectGroups(it.front.recent, it.projects) }.orEmpty() }
    /**
     * Rebuilt on every recomposition. When there is no client, newSection does nothing, and a
     * failing createSection is swallowed by runCatching.
     */
    val actions = RowActions(
        model = model,
        onOpen = onOpen,
        archive = { model.archive(it.id) },
        sections = front?.sections.orEmpty().map { it.id to it.name },
        newSection = { name -> model.client.value?.let { c -> runCatching { c.createSection(name) } } },
    )
    /**
     * Set to true here before the launch, so the indicator shows at once. The same state is passed
     * to refreshSessions on a pull-down.
     */
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var menu by remember { mutableStateOf(false) }
    var reordering by remember { mutableStateOf(false) }
    /**
     * Keyed on Unit, so this runs once when the screen enters composition. It passes no refreshing
     * state, so the first load shows no pull indicator.
     */
    LaunchedEffect(Unit) { refreshSessions(model) }

    Box(Modifier.fillMaxSize().statusBarsPadding()) {
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = {
                refreshing.value = true
                scope.launch { refreshSessions(model, refreshing) }
            },
        ) {
            LazyColumn(Modifier.fillMaxSize().navigationBarsPadding(), state = rememberLazyListState()) {
                item {
                    ScreenHeader("Sessions", subtitle = null) {
                        // The icon carries no label of its own: the button names it.
                        IconButton(
                            onClick = onNewProject,
                            modifier = Modifier.semantics { contentDescription = "New project" },
                            content = ComposableSingletonsSessionsScreen.plusIcon,
                        )
                        Box {
                            IconButton(onClick = { menu = true }, content = ComposableSingletonsSessionsScreen.sessionOptionsIcon)
                            // Each entry closes the menu before it navigates to that entry's
                            // route.
                            ActionMenu(menu, { menu = false }, entries.map { entry ->
                                MenuAction(entry.label, entry.icon) { menu = false; onNavigate(entry.route) }
                            })
                        }
                    }
                }
                if (pinned.isNotEmpty()) {
                    header("Pinned", null) {
                        // Reorder is offered only when there are at least two pins.
                        if (pinned.size > 1) TextButton(onClick = { reordering = true }) { Text("Reorder") }
                    }
                    rows(pinned, actions)
                }
                // A section gets its header even when it holds no sessions.
                for (section in front?.sections.orEmpty()) {
                    header(section.name, null)
                    rows(section.sessions, actions)
                }
                for (group in groups) {
                    // Groups whose key starts with "project:" get the folder icon. Every other
                    // group gets the home icon.
                    val icon = if (group.key.startsWith("project:")) ComposableSingletonsSessionsScreen.folderIcon
                        else ComposableSingletonsSessionsScreen.homeIcon
                    header(group.name, icon)
                    rows(group.rows, actions)
                }
                // This needs a loaded workspace, so the list stays blank while loading instead of
                // saying "No sessions yet".
                if (workspace != null && pinned.isEmpty() && groups.isEmpty() && front?.sections.isNullOrEmpty()) {
                    item { Text("No sessions yet", Modifier.padding(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
            }
        }
    }
    /**
     * Composed outside the Box at screen level. It gets the current pinned list, and dismissing it
     * clears the flag.
     */
    if (reordering) ReorderPinsSheet(model, pinned) { reordering = false }
}

/**
 * Adds two unkeyed items to the list, a spacer and then the title row. Both are placed by
 * position.
 */
private fun LazyListScope.header(
    title: String,
    icon: (@Composable () -> Unit)?,
    trailing: @Composable () -> Unit = {},
) {
    item(content = ComposableSingletonsSessionsScreen.itemSpacer)
    item {
        Row(Modifier.padding(horizontal = 20.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) {
                icon()
                Spacer(Modifier.width(8.dp))
            }
            // weight(1f) gives the title the width left over after the icon and trailing content,
            // so a long title ellipsizes instead of pushing the trailing button out.
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            trailing()
        }
    }
}

private fun LazyListScope.rows(rows: List<SessionRow>, actions: RowActions) {
    // Items are keyed by session id, so a row's swipe and menu state follow the session when the
    // order changes. The index and count let segmentedShapes shape rows by their position in the
    // group.
    items(rows.size, key = { rows[it].id }) { i -> SessionItem(rows[i], i, rows.size, actions) }
}

@Composable
private fun SessionItem(row: SessionRow, index: Int, count: Int, actions: RowActions) {
    // Each row owns its swipe state and menu flag; neither is shared with other rows.
    val swipe = rememberSwipeToDismissBoxState()
    var menu by remember { mutableStateOf(false) }
    // Swiping towards the start archives the session; the row then springs back.
    LaunchedEffect(swipe.currentValue) {
        // The effect restarts whenever the swipe settles. Only a settled EndToStart archives the
        // row; resetSwipe then returns it so it does not stay dismissed.
        if (swipe.currentValue == SwipeToDismissBoxValue.EndToStart) {
            actions.archive(row)
            resetSwipe(swipe)
        }
    }
    // Start-to-end dismissal is turned off, so only the archive direction can settle.
    SwipeToDismissBox(
        state = swipe,
        backgroundContent = ComposableSingletonsSessionsScreen.emptyRowContent,
        modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = ListItemDefaults.SegmentedGap),
        enableDismissFromStartToEnd = false,
    ) {
        SegmentedListItem(
            onClick = { actions.onOpen(row.id) },
            shapes = segmentedShapes(index, count),
            leadingContent = { HarnessTile(row) },
            trailingContent = {
                Box {
                    IconButton(onClick = { menu = true }, content = ComposableSingletonsSessionsScreen.sessionOptionsIcon)
                    ActionMenu(menu, { menu = false }, listOf(
                        MenuAction(if (row.pinned) "Unpin" else "Pin", ZIcons.pin) {
                            menu = false
                            actions.model.setPinned(row.id, !row.pinned)
                        },
                        MenuAction("Archive", ZIcons.archive) { menu = false; actions.archive(row) },
                    ))
                }
            },
            colors = ListItemDefaults.segmentedColors(containerColor = cardColor()),
            supportingContent = row.preview?.let { preview -> { Text(preview, maxLines = 1, overflow = TextOverflow.Ellipsis) } },
            content = { Text(row.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        )
    }
}

/** Moves pins up and down, one neighbour at a time. */
@Composable
private fun ReorderPinsSheet(model: AppModel, pinned: List<SessionRow>, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(Modifier.padding(horizontal = 16.dp)) {
            // Pins are keyed by id, so an item keeps its state when a move reorders the list.
            items(
                pinned.size,
                key = ReorderPinsSheetItemKey({ _, row -> row.id }, pinned),
                contentType = ReorderPinsSheetItemContentType(pinned),
            ) { i -> ReorderPinsSheetItemContent(pinned, pinned, model, i) }
        }
        // Cancel only dismisses the sheet.
        TextButton(onClick = onDismiss, modifier = Modifier.padding(16.dp), content = ComposableSingletonsSessionsScreen.cancelText)
    }
}
