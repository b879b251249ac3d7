/*
 * Builds the chat session page and keeps it tied to one chat id. It opens a session handle from
 * the current client, or shows a toast and goes back if that fails. It then attaches a per-chat
 * TranscriptState with its own coroutine scope and re-reads the composer snapshot whenever the
 * model's sessionEvents emit this chat's id. The bottom stack measures its own height: the credits
 * banner, the banner and companion strip, then the question panel or the composer. That height
 * sets the transcript's bottom inset, the fade gradient's size and the jump button's offset.
 * Overlays (image viewer, companions sheet, delete dialog, text sheet) are driven by local state
 * that the transcript actions, header and strip callbacks set.
 */
package sh.zeron.android.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.Geist
import sh.zeron.android.design.geistMono
import sh.zeron.android.transcript.Transcript
import sh.zeron.android.transcript.TranscriptActions
import sh.zeron.android.transcript.TranscriptState
import uniffi.zeron_core.SubagentState

/** Height of the gradient that fades the transcript out above the bottom stack. */
private val FADE = 44.dp

/**
 * The session page: a header over the transcript, the banner and companion
 * strip, and the composer (or the open question panel) at the bottom, plus the
 * image viewer, companions sheet, confirm dialog and text sheet overlays.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun SessionScreen(
    model: AppModel,
    chatId: String,
    onBack: () -> Unit,
    onOpenVoice: () -> Unit = {},
    onVoiceSettings: () -> Unit = {},
    onOpenSideChat: (String) -> Unit = {},
    onOpenChat: (String) -> Unit = {},
    onOpenTerminal: (chatId: String, terminalId: String?) -> Unit = { _, _ -> },
    /** (chatId, docId, title, running). */
    onOpenSubagent: (String, String, String, Boolean) -> Unit = { _, _, _, _ -> },
    /**
     * What to open once the chat is shown: "companions", "terminal",
     * "side-chat:<id>", "subagent:<id>", or "model-picker".
     */
    openCompanion: String? = null,
    onOpenAccounts: (AccountsTarget, dismissible: Boolean) -> Unit = { _, _ -> },
    /** Opens billing from the out-of-credits banner. */
    onOpenBilling: () -> Unit = {},
    /** Shows the companions elsewhere; when null the sheet opens in place. */
    onShowCompanions: ((CompanionSection?) -> Unit)? = null,
) {
    val clientState by model.client.collectAsState()
    // While the model has no client the screen composes nothing and returns early; it composes
    // again once the client flow emits a value.
    val client = clientState ?: return
    // openSession runs once per chatId because of remember, and any exception it throws becomes
    // null instead of crashing composition.
    val handle =
        remember(chatId) { runCatching { client.openSession(chatId) }.getOrNull() }
            ?: run {
                // The toast and onBack run inside an effect, not during composition; keying on
                // chatId makes them fire once for a failing chat even though every recomposition
                // reaches this branch.
                LaunchedEffect(chatId) {
                    model.toast("Couldn't open session. Try again.")
                    onBack()
                }
                return
            }
    // A new TranscriptState is created whenever chatId changes, so scroll, inset and upload
    // progress never leak between chats.
    val transcript = remember(chatId) { TranscriptState() }
    val density = LocalDensity.current.density
    // Each chat gets its own attachment and coroutine scope. On dispose the attachment is
    // undone before the scope, so the transcript stops receiving updates before the scope it may
    // launch on is cancelled and cleared.
    DisposableEffect(chatId) {
        val registration = attachSession(transcript, client, chatId, model, handle, density)
        // The scope is created after attaching and uses a SupervisorJob, so one failed child
        // coroutine does not cancel the others launched on it.
        transcript.scope = CoroutineScope(SupervisorJob())
        onDispose {
            registration.dispose()
            transcript.scope?.cancel()
            transcript.scope = null
            transcript.activeFetch = null
        }
    }
    // Starts from the handle's current snapshot; later updates replace the whole value rather than
    // mutating it.
    var composer by remember { mutableStateOf(handle.composer()) }
    val workspace by model.workspace.collectAsState()
    val connectivity by model.connectivity.collectAsState()
    // Refresh the composer state when the host reports an event for this chat.
    LaunchedEffect(chatId) {
        // This collection lasts as long as the chat is shown; ids for other chats are ignored, so
        // only this chat's events trigger a re-read.
        model.sessionEvents.collect { id ->
            if (id == chatId) composer = handle.composer()
        }
    }
    // Keyed on the progress value itself, so the effect reruns and copies it into the transcript
    // each time the composer reports a new value.
    LaunchedEffect(composer.transferProgress) {
        transcript.uploadProgress = composer.transferProgress
    }
    // Looked up again when the workspace or chat changes; it may be null, and the code below falls
    // back to defaults ("No project", "New session", no device) in that case.
    val row = remember(workspace, chatId) { model.row(chatId) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept as a MutableState object, not only delegated, so openPreview can write the sheet from
    // its coroutine through the same holder.
    val textSheetState = remember { mutableStateOf<TextSheet?>(null) }
    var textSheet by textSheetState
    var viewing by remember { mutableStateOf<ImageBitmap?>(null) }
    // Remembered per chat; the lambdas capture this chat's handle, scope and context and pass them
    // to the shared helpers.
    val actions =
        remember(chatId) {
            // loadAttachment returns null when the read or decode fails. openImage then sets
            // viewing to null, so no viewer appears.
            suspend fun load(path: String): ImageBitmap? = loadAttachment(handle, client, path)
            val openImage: (String) -> Unit = { path ->
                scope.launch { viewing = load(path) }
            }
            // Positional arguments, in order: link tap, attachment loader, text sheet opener,
            // image opener, subagent opener and banner action handler.
            TranscriptActions(
                { link -> openLink(context, chatId, link, { ref -> scope.openPreview(handle, client, textSheetState, ref) }, onOpenChat) },
                ::load,
                { title, text, mono -> textSheet = TextSheet(title, text, mono) },
                openImage,
                { doc, title, running -> onOpenSubagent(chatId, doc, title, running) },
                { action ->
                    if (action == "sign-in") {
                        // Only the "sign-in" action is handled; other action strings do nothing,
                        // and so does a chat for which signInTarget returns null.
                        signInTarget(model, chatId)?.let { onOpenAccounts(it, true) }
                    }
                },
            )
        }
    // Per-chat draft text and images, reloaded from the cache on (re)open.
    val drafts =
        remember(chatId) { ComposerModel(model.drafts.load(chatId)) }
    // Flushing on dispose saves the draft when the chat changes or the screen leaves composition.
    DisposableEffect(chatId) {
        // Persist the draft when leaving the chat.
        onDispose { drafts.flush(model.drafts, chatId) }
    }
    // While the chat is shown, text added from other screens lands in its composer.
    DisposableEffect(chatId) { composerSinkEffect(model, chatId, drafts) }
    val parentChatId = row?.parentChatId
    // Evaluated once per chat, so the composer is told to open the model picker only when the
    // screen was opened with that request.
    val openModelPicker = remember(chatId) { openCompanion == "model-picker" }
    val isCloud = row?.isCloud == true
    // Only cloud chats can be out of credits; for a chat on a device this is always false,
    // whatever the cloud state says.
    val outOfCredits = isCloud && model.cloud.outOfCredits
    // Counts blocked sends so the credits banner can draw attention.
    var creditNudges by remember { mutableIntStateOf(0) }
    // Cloud info is fetched only when it has not been loaded yet, and this check runs again if the
    // chat's cloud status changes.
    LaunchedEffect(isCloud) {
        if (isCloud && model.cloud.info == null) {
            model.cloud.refresh()
        }
    }
    // The last argument is true only for a top-level chat, since side chats have a parentChatId.
    val companions = rememberCompanions(model, chatId, parentChatId == null)
    var browse by remember { mutableStateOf<CompanionSection?>(null) }
    var showCompanions by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    val view = LocalView.current
    // Open the requested companion once the page has settled.
    LaunchedEffect(chatId) {
        // With no requested target the effect ends at once; targets not listed below also fall
        // through and do nothing.
        val target = openCompanion ?: return@LaunchedEffect
        // An 800 ms wait before opening anything, so the request runs only after the page has
        // settled.
        delay(800)
        when {
            target == "companions" ->
                if (onShowCompanions != null) onShowCompanions(null) else showCompanions = true
            target == "terminal" -> onOpenTerminal(chatId, null)
            // For example "side-chat:abc" opens side chat "abc".
            target.startsWith("side-chat:") -> onOpenSideChat(target.removePrefix("side-chat:"))
            target.startsWith("subagent:") -> {
                val id = target.removePrefix("subagent:")
                val agent =
                    model.sessionSubagents(chatId).firstOrNull {
                        // Matches the exact subagent id or a docId ending with it. For example
                        // "subagent:42" matches an agent whose docId is "runs/42".
                        it.id == id || it.docId?.endsWith(id) == true
                    }
                if (agent != null) {
                    val docId = agent.docId
                    // An agent that has no docId, or no matching agent at all, is skipped without
                    // any message.
                    if (docId != null) {
                        onOpenSubagent(chatId, docId, agent.title, agent.state == SubagentState.RUNNING)
                    }
                }
            }
        }
    }
    val projectName = row?.project?.name ?: "No project"
    val parentTitle =
        remember(workspace, parentChatId) { parentChatId?.let { model.row(it) }?.title }
    val chatLabel = if (parentChatId != null) "Side chat" else composer.title
    // Precedence: parent chat title, then "project @ host", then the project name. For example,
    // with no project and host "laptop" this gives "No project @ laptop".
    val headerSubtitle =
        parentTitle ?: composer.host.name?.let { "$projectName @ $it" } ?: projectName
    var showHeaderMenu by remember { mutableStateOf(false) }
    val manager = LocalClipboardManager.current
    // derivedStateOf limits recomposition to the moments when offset crosses 1, not every scroll
    // pixel.
    val covered by remember(chatId) { derivedStateOf { transcript.offset > 1f } }
    // The header fades to the raised container colour while content is scrolled under it, and back
    // to the background colour at the top.
    val barColor by animateColorAsState(
        targetValue =
            if (covered) MaterialTheme.colorScheme.surfaceContainerHigh
            else MaterialTheme.colorScheme.background,
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "header",
    )
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Surface(color = barColor) {
            SessionHeader(
                model = model,
                chatId = chatId,
                row = row,
                title = chatLabel,
                subtitle = headerSubtitle,
                parentChatId = parentChatId,
                companions = companions,
                transcript = transcript,
                scope = scope,
                view = view,
                clipboard = manager,
                menuOpen = showHeaderMenu,
                onMenuOpenChange = { showHeaderMenu = it },
                onConfirmDelete = { confirmDelete = true },
                onBack = onBack,
                onOpenVoice = onOpenVoice,
                onVoiceSettings = onVoiceSettings,
                onOpenSideChat = onOpenSideChat,
                onOpenTerminal = onOpenTerminal,
                onShowCompanions = {
                    if (onShowCompanions != null) onShowCompanions(null) else showCompanions = true
                },
            )
        }
        // Takes all height below the header; the transcript fills it and the bottom stack overlays
        // its lower edge.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val localDensity = LocalDensity.current
            // Height of the bottom stack (banner, strip, composer).
            var stack by remember { mutableStateOf(0.dp) }
            // Keeps the last messages 12 dp clear of the bottom stack, and the host's notices above it.
            val notices = LocalChatStack.current
            // Reruns whenever the stack height changes. The transcript gets a 12 dp margin on top
            // of it, while the host's notices get the raw height.
            LaunchedEffect(stack) {
                transcript.bottomInset = stack + 12.dp
                notices.value = stack
            }
            Transcript(transcript, actions, Modifier.fillMaxSize())
            val bg = MaterialTheme.colorScheme.background
            // The gradient spans the stack plus FADE. With a 100 dp stack the 0.94 stop sits at
            // 44/144 ≈ 0.31, the stack's top edge; with a 0 dp stack it moves to the bottom edge.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(stack + FADE)
                    .background(
                        Brush.verticalGradient(
                            0f to bg.copy(alpha = 0f),
                            FADE / (stack + FADE) to bg.copy(alpha = 0.94f),
                            1f to bg,
                        ),
                    ),
            )
            // The button shows only when auto-follow is off and the view is more than 400 units
            // from the bottom.
            val showJump by remember {
                derivedStateOf { !transcript.following && transcript.distanceFromBottom > 400f }
            }
            androidx.compose.animation.AnimatedVisibility(
                showJump,
                Modifier.align(Alignment.BottomCenter).padding(bottom = stack + 12.dp),
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut(),
            ) {
                SmallFloatingActionButton(
                    onClick = { transcript.scrollToBottom() },
                    shape = CircleShape,
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ) {
                    Icon(Icons.Rounded.KeyboardArrowDown, contentDescription = "Jump to latest")
                }
            }
            // onSizeChanged comes before imePadding and navigationBarsPadding, so the measured
            // height includes the keyboard and navigation bar insets. Everything that uses stack
            // therefore stays above the keyboard.
            Column(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onSizeChanged { stack = with(localDensity) { it.height.toDp() } }
                    .imePadding()
                    .navigationBarsPadding(),
            ) {
                // Qualified so the column-scoped overload is not picked.
                androidx.compose.animation.AnimatedVisibility(outOfCredits) {
                    // The nudge count is passed on so the banner can react to each send that was
                    // blocked.
                    OutOfCreditsBanner(onAddCredit = onOpenBilling, nudges = creditNudges)
                }
                Row(
                    Modifier.fillMaxWidth().padding(end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.weight(1f)) {
                        // The cloud state is passed only for cloud chats; other chats get null.
                        Banner(
                            composer,
                            connectivity?.state,
                            { retryDelivery(handle) },
                            if (isCloud) model.cloud else null,
                            chatId,
                            row?.deviceId,
                        )
                    }
                    // A section tap is either forwarded, or remembered in browse before the local
                    // sheet opens on it. Vertical padding is added only when the strip has items.
                    CompanionStrip(
                        companions,
                        { section ->
                            if (onShowCompanions != null) {
                                onShowCompanions(section)
                            } else {
                                browse = section
                                showCompanions = true
                            }
                        },
                        if (companions.isEmpty) Modifier else Modifier.padding(vertical = 6.dp),
                    )
                }
                // Copied to a local so the null check smart-casts; a pending input replaces the
                // composer until it is answered.
                val openInput = composer.openInput
                if (openInput != null) {
                    QuestionPanel(openInput, { answers -> respondInput(handle, openInput, answers) })
                } else {
                    Composer(
                        model,
                        client,
                        handle,
                        composer,
                        row,
                        transcript,
                        drafts,
                        {
                            // Send gate: it returns false while out of credits and counts each
                            // blocked attempt. For example, two blocked sends leave creditNudges
                            // at 2.
                            if (outOfCredits) creditNudges++
                            !outOfCredits
                        },
                        openModelPicker,
                    )
                }
            }
        }
    }
    // The viewer shows while an image is set, and closing it clears viewing.
    viewing?.let { image ->
        ImageViewer(image, { viewing = null })
    }
    if (showCompanions) {
        // The sheet title matches the header label. Dismissing also clears browse, so the next
        // open starts with no section chosen.
        CompanionsSheet(
            model,
            chatId,
            if (parentChatId != null) "Side chat" else composer.title,
            browse,
            {
                showCompanions = false
                browse = null
            },
            { agent ->
                val docId = agent.docId
                // Subagents without a docId cannot be opened and are ignored here.
                if (docId != null) {
                    onOpenSubagent(chatId, docId, agent.title, agent.state == SubagentState.RUNNING)
                }
            },
            onOpenSideChat,
            { tab -> onOpenTerminal(chatId, tab?.ref?.id) },
        )
    }
    if (confirmDelete) {
        // Falls back to "New session" when there is no row or the row has no title yet.
        val sessionTitle = row?.takeIf { it.hasTitle }?.title ?: "New session"
        // Confirming deletes the chat and then leaves the screen; the message drops the history
        // wording when there is no row.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmDelete = false
                        model.delete(chatId)
                        onBack()
                    },
                ) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }) { Text("Cancel") }
            },
            icon = { Icon(Icons.Outlined.Delete, contentDescription = null) },
            title = { Text("Delete session?") },
            text = {
                Text(
                    if (row == null) "“$sessionTitle” will be deleted."
                    else "“$sessionTitle” and its history will be deleted.",
                )
            },
        )
    }
    // The sheet shows while textSheet is set; code refs from openPreview arrive with mono set.
    textSheet?.let { sheet ->
        ModalBottomSheet(onDismissRequest = { textSheet = null }) {
            Text(
                sheet.title,
                Modifier.padding(horizontal = 24.dp),
                style = MaterialTheme.typography.titleMedium,
            )
            // The body is selectable and scrolls, so long file contents can be read and copied;
            // mono switches to the monospace font and a smaller style.
            SelectionContainer {
                Text(
                    sheet.text,
                    Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    fontFamily = if (sheet.mono) geistMono else Geist,
                    style =
                        if (sheet.mono) MaterialTheme.typography.bodySmall
                        else MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
