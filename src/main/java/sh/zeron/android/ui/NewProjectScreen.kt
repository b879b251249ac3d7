/*
 * Shows a full-screen dialog where the user picks an execution host, browses that host's folders
 * through the client's listFolders call and creates a project in the listed folder through
 * createProject. The selected host, the last listing, the id of the host that listing came from,
 * the current path, the loading and creating flags and a status line all live in remembered
 * Compose state inside the dialog. Changing the host starts a fresh load. Tapping a row loads a
 * child or parent path. The bottom button calls create, which proceeds only when the shown listing
 * belongs to the selected host.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.geistMono
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.FolderListing

/**
 * "New project": a full-screen [Dialog] with its own scaffold, close button and a
 * "Use folder" action. The user picks one of the execution hosts, browses its folders and
 * creates a project in the chosen directory.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun NewProjectScreen(
    model: AppModel,
    onDismiss: () -> Unit,
    onCreated: (String) -> Unit,
) {
    // usePlatformDefaultWidth = false lets the dialog span the whole screen, and
    // decorFitsSystemWindows = false lets content draw under the system bars; the bottom panel's
    // navigationBarsPadding keeps the button clear of them.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        DialogSystemBars()
        // Both values come from flows, so the dialog recomposes when the workspace or the client
        // changes; client can be null, in which case load does nothing.
        val workspace by model.workspace.collectAsState()
        val client by model.client.collectAsState()
        val scope = rememberCoroutineScope()

        // A null workspace yields no devices, so hosts is empty and the empty-state text is shown.
        val devices = workspace?.devices.orEmpty()
        val hosts = devices.filter { it.isExecutionHost }
        // Holds the DeviceView object that was picked; it stays the same object until the user
        // picks another, so later reads of its name and online flag use that object.
        var host by remember { mutableStateOf<DeviceView?>(null) }
        var listing by remember { mutableStateOf<FolderListing?>(null) }
        // Id of the host whose reply filled listing; after switching hosts, the old listing stays
        // on screen until the new one arrives, and this lets create and canUse tell the two apart.
        var listingHost by remember { mutableStateOf<String?>(null) }
        // Set only from a successful reply, so it is the folder the host actually reported, not
        // just the one requested.
        var path by remember { mutableStateOf<String?>(null) }
        var loading by remember { mutableStateOf(false) }
        var status by remember { mutableStateOf<String?>(null) }
        var creating by remember { mutableStateOf(false) }
        // Guards against an out-of-order listFolders response: each load bumps this and a
        // reply only lands if it is still the latest request.
        var requestSeq by remember { mutableIntStateOf(0) }
        var pickerOpen by remember { mutableStateOf(false) }

        // Pick a default host once hosts are known.
        LaunchedEffect(hosts.isNotEmpty()) {
            if (host == null && hosts.isNotEmpty()) host = hosts.first()
        }

        // Returns silently without a host or a client; otherwise it marks loading, bumps and
        // captures requestSeq, then calls listFolders, with any thrown failure turned into null by
        // runCatching. For example, tapping folder A then B gives seq 1 and 2; if A's reply
        // arrives after B was requested, 1 != 2 and it is dropped, and loading stays true until B
        // answers.
        fun load(at: String?) {
            val h = host ?: return
            val c = client ?: return
            loading = true
            status = "Loading…"
            requestSeq += 1
            val seq = requestSeq
            scope.launch {
                val r = runCatching { c.listFolders(h.id, at) }.getOrNull()
                // A superseded reply leaves every piece of state alone, including loading, which
                // the newer request still owns.
                if (seq != requestSeq) return@launch
                loading = false
                // On failure the previous listing stays visible; the message depends on the
                // selected host object's online flag.
                if (r == null) {
                    status = if (h.online) "Couldn't read that folder." else "${h.name} is offline."
                    return@launch
                }
                listing = r
                listingHost = h.id
                // Taking the path from the reply means a null request resolves to whatever folder
                // the host returns for it.
                path = r.path
                // The status line shows the path after a success; the font choice below relies on
                // this equality.
                status = r.path
            }
        }

        // Creates the project in the listed folder; it becomes a git project if the folder already has `.git`.
        fun create() {
            val h = host ?: return
            val p = path ?: return
            // Blocks creating on a newly selected host with a path that was listed on the previous
            // one while the new load is pending or has failed.
            if (listingHost != h.id) return
            // True only when the current listing has an entry named exactly .git, whether it is a
            // file or a directory.
            val git = listing?.entries?.any { it.name == ".git" } == true
            creating = true
            scope.launch {
                // A null client or a thrown failure both give null here and end in the failure
                // message.
                val chatId = runCatching { client?.createProject(h.id, p, git) }.getOrNull()
                creating = false
                // The new chat id goes to the caller before the dialog closes.
                if (chatId != null) { onCreated(chatId); onDismiss() }
                else status = "Couldn't create the project on ${h.name}."
            }
        }

        // (Re)load the listing whenever the host changes.
        LaunchedEffect(host?.id) {
            // On first composition host is still null, so this call returns at once; the real load
            // starts when the default host is set and the key changes. Re-picking the same host
            // keeps the key unchanged and does not reload.
            load(null)
        }

        // For example, "/home/u/src/" trims to "/home/u/src" and gives "src"; the root "/" trims
        // to "" and gives "", so the title falls back to "New project".
        val folderName = listing?.path?.trimEnd('/')?.substringAfterLast('/').orEmpty()

        // The chooser in the app bar names the host you're placing the project on; its menu
        // lists the execution hosts.
        val hostName = host?.name ?: "No hosts"

        Scaffold(
            containerColor = MaterialTheme.colorScheme.background,
            topBar = {
                TopAppBar(
                    title = {
                        Text(folderName.ifEmpty { "New project" }, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    },
                    navigationIcon = {
                        TonalCircleButton(
                            ZIcons.close,
                            "Close",
                            onDismiss,
                            Modifier.padding(start = 8.dp),
                            size = 44.dp,
                        )
                    },
                    actions = {
                        Box(Modifier.padding(end = 8.dp), contentAlignment = Alignment.TopStart) {
                            // The chip's trailing content hosts the menu so it opens anchored to
                            // the chip inside the surrounding Box.
                            ContextChip(
                                hostName,
                                icon = { ZIcon(ZIcons.device, null, Modifier.size(18.dp)) },
                                onClick = { pickerOpen = true },
                            ) {
                                ChoiceMenu(
                                    expanded = pickerOpen,
                                    onDismiss = { pickerOpen = false },
                                    sections = listOf(
                                        MenuSection(
                                            "Device",
                                            hosts.map { d ->
                                                MenuChoice(
                                                    label = d.name,
                                                    selected = d.id == host?.id,
                                                    detail = if (d.online) "Online" else "Offline",
                                                    onClick = { host = d },
                                                )
                                            },
                                        ),
                                    ),
                                )
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
                )
            },
        ) { pad ->
            Box(Modifier.fillMaxSize().padding(pad), contentAlignment = Alignment.TopStart) {
                // Without hosts only the empty-state text is drawn, with no list and no button.
                when {
                hosts.isEmpty() -> Text(
                    "No desktop devices yet — open Zeron on a computer to add one.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(32.dp),
                )

                else -> {
                    // The list scrolls behind the bottom panel, with a clearing inset so the last
                    // folders can scroll clear of it.
                    val current = listing
                    // Null at the root or for a path without a slash, which hides the parent row.
                    val parent = current?.path?.let { parentOf(it) }
                    // Only directories become rows; files are still seen by the .git check in
                    // create.
                    val childDirs = current?.entries.orEmpty().filter { it.isDir }
                    // Total number of segments, parent row included, so the first and last rows
                    // get the end shapes.
                    val rowCount = childDirs.size + if (parent != null) 1 else 0

                    // The 160dp bottom padding is the clearing inset that lets the last rows
                    // scroll out from behind the bottom panel.
                    LazyColumn(contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 160.dp)) {
                        if (parent != null) {
                            item(key = "..") {
                                FolderRow(
                                    0,
                                    rowCount,
                                    "Parent folder",
                                    ZIcons.back,
                                    false,
                                    !loading,
                                    { load(parent) },
                                )
                            }
                        }
                        // Child indices are shifted by one when the parent row takes index 0, so
                        // the segment shapes stay continuous.
                        itemsIndexed(childDirs, key = { _, e -> e.name }) { i, f ->
                            val base = current?.path?.trimEnd('/').orEmpty()
                            FolderRow(
                                i + if (parent != null) 1 else 0,
                                rowCount, f.name, if (f.isRepo) ZIcons.branch else ZIcons.folder, f.isRepo, !loading,
                                { load("$base/${f.name}") },
                            )
                        }
                    }
                    // The spinner appears only before any listing exists; later loads keep the old
                    // rows visible but disabled.
                    if (loading && current == null) {
                        LoadingIndicator(Modifier.align(Alignment.Center))
                    }
                    // Only a folder actually listed on the selected host can be used.
                    val canUse = !loading && !creating && current != null && listingHost == host?.id
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                    ) {
                        status?.let {
                            Text(
                                it,
                                style = MaterialTheme.typography.bodySmall,
                                fontFamily = if (it == current?.path) geistMono else null, // a path, not sentence copy
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        Button(
                            onClick = ::create,
                            enabled = canUse,
                            shapes = ButtonDefaults.shapes(),
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("use-folder"),
                        ) {
                            if (creating) LoadingIndicator(Modifier.size(20.dp))
                            else Text("Use \u201c${folderName.ifEmpty { current?.path ?: "folder" }}\u201d")
                        }
                    }
                }
                }
            }
        }
    }
}

// One row of the folder list; every row except the parent folder gets a trailing icon.
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun FolderRow(index: Int, count: Int, title: String, icon: Int, repo: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // index and count go to segmentedShapes so the row's corner shape matches its position in the
    // list.
    SegmentedListItem(
        onClick = onClick,
        shapes = segmentedShapes(index, count),
        modifier = Modifier.padding(bottom = ListItemDefaults.SegmentedGap),
        enabled = enabled,
        leadingContent = { ZIcon(icon, if (repo) "Git repository" else null, Modifier.size(22.dp), if (repo) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant) },
        trailingContent = if (icon != ZIcons.back) {
            { ZIcon(ZIcons.chevron, null, Modifier.size(18.dp)) }
        } else null,
        colors = ListItemDefaults.segmentedColors(cardColor()),
    ) {
        Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
    }
}

/** Parent folder of a POSIX absolute path, or null at the filesystem root. */
private fun parentOf(path: String): String? {
    // The trailing slash is dropped except on "/" itself; for example, "/a/b/" becomes "/a/b" and
    // yields "/a".
    val trimmed = if (path.endsWith("/") && path.length > 1) path.dropLast(1) else path
    // Returns null for "/" and for a path with no slash at all.
    if (trimmed == "/" || !trimmed.contains('/')) return null
    // A top-level folder such as "/a" leaves an empty prefix, which maps back to the root "/".
    return trimmed.substringBeforeLast('/').ifEmpty { "/" }
}
