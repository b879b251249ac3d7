/*
 * Shows one terminal tab of a chat: a top bar with back, a tab switcher, new-terminal and options
 * buttons; a body that hosts a native TerminalView through AndroidView, with a loader, a status
 * pill and a keyboard button laid over it; and a key bar shown above the soft keyboard. Store
 * change events bump a revision counter so the tab list is read again. The chosen tab lives in a
 * saveable state keyed by its id. The live view reference is published by a DisposableEffect and
 * read by every menu action and key bar callback. The openAnother calls receive the screen's state
 * holders so they can drive the loader, errors and the chosen tab.
 */
package sh.zeron.android.ui

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.LocalDarkTheme
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import sh.zeron.android.terminal.TerminalView
import uniffi.zeron_core.KeyModifiers
import uniffi.zeron_core.TerminalPhase

// Backdrop for the terminal grid and the bars around it: near-black in the dark
// theme, near-white in the light one.
@Composable
fun terminalBackground(): Color =
    if (LocalDarkTheme.current) Color(0xFF090909) else Color(0xFFFAFAFB)

/**
 * A full shell: the emulator on top and a key bar that rides above the keyboard
 * when one is up. First entry opens a session if there is none to adopt.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun TerminalScreen(
    model: AppModel,
    chatId: String,
    terminalId: String? = null,
    onBack: () -> Unit,
    script: List<String> = emptyList(),
    raiseKeyboard: Boolean = true,
) {
    // Collected as state so that the tab list below is read again and the stream is warmed again
    // whenever the client changes, including from null to a value.
    val client by model.client.collectAsState()
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // The raw density factor, as a Float, handed on to openAnother.
    val density = LocalDensity.current.density

    val terminals = model.terminals
    // Bumped whenever the store reports a change to this chat, so the tab list
    // is read again.
    var storeRevision by remember { mutableIntStateOf(0) }
    // Restarts its collector when the chat changes; events for other chats are ignored, so only
    // this chat's changes cause a re-read.
    LaunchedEffect(chatId) {
        terminals.changes.collect { if (it == chatId) storeRevision++ }
    }
    // Keyed on both the revision and the client, so either a store event or a new client rebuilds
    // the list shown in the switcher; the chosen tab in current is not refreshed by this.
    val tabs = remember(storeRevision, client) { terminals.tabs(chatId) }
    // Not keyed, so the choice is made once for this screen. Without a requested id, or if it is not
    // found, the result is null rather than another tab, and the first-entry effect below then opens a
    // fresh session: a request for no tab ("New terminal") starts a new one. The shown tab is saved by its
    // id, so a screen built again (a rotation) comes back to it.
    val byId = { id: String? -> mutableStateOf(terminals.tabs(chatId).firstOrNull { it.ref.id == id }) }
    // On restore, byId runs a fresh lookup with the saved id; if that tab is no longer in the
    // store, current becomes null and the first-entry effect in the new composition opens a
    // session.
    val current = rememberSaveable(saver = Saver({ it.value?.ref?.id }, byId)) {
        // The requested terminal.
        byId(terminalId)
    }
    // True while openAnother is starting a session; on its own it is enough to show the loader.
    val opening = remember { mutableStateOf(false) }
    // A non-null message hides the loader and shows an error pill with a "Try again" action; it is
    // cleared on switching tabs.
    val failure = remember { mutableStateOf<String?>(null) }
    var focused by remember { mutableStateOf(false) }
    // Read on every composition; it hides the keyboard button and, together with focus, decides
    // whether the key bar is shown.
    val imeVisible = WindowInsets.isImeVisible
    // Whether the live session has drawn anything yet, so the loader clears as
    // soon as output lands.
    val hasContent = remember { mutableStateOf(false) }
    // Key bar modifiers; a one-shot latch is released once a key has used it.
    var ctrl by remember { mutableStateOf(Latch.Off) }
    // Same latch rules as ctrl; both are read by the view through the modifiers lambda set further
    // down.
    var alt by remember { mutableStateOf(Latch.Off) }
    // Null whenever no TerminalView is attached, so every menu action and key bar callback that
    // goes through it does nothing then.
    val terminal = remember { mutableStateOf<TerminalView?>(null) }
    // Remembered without a key, so a later change to the script argument does not replace what was
    // captured on first composition.
    val pendingScript = remember { mutableStateOf(script) }
    // Warm the direct stream as soon as the chat's terminal screen is shown.
    LaunchedEffect(chatId, client) { client?.warmDirect(chatId) }

    // Open a terminal on first entry if there is none to adopt.
    LaunchedEffect(Unit) {
        // Runs once per composition of this screen, so a tab adopted by id here never triggers an
        // extra session.
        if (current.value == null) {
            openAnother(view, density, scope, opening, failure, terminal, terminals, chatId, raiseKeyboard,
                current, hasContent, pendingScript)
        }
    }

    // Everything below reads this snapshot; a null tab means no shell has been adopted or opened
    // yet.
    val tab = current.value
    val phase = tab?.phase
    val hostName = tab?.let { model.deviceName(it.ref.deviceId) }
    // Colors for the native view, captured here because only the composition
    // has them.
    val foregroundArgb = MaterialTheme.colorScheme.onSurface.toArgb()
    val accentArgb = MaterialTheme.colorScheme.primary.toArgb()
    // Follow the app's light or dark scheme into the terminal store.
    val dark = LocalDarkTheme.current
    // Pushes the theme into the terminal store on first composition and again on each light or
    // dark switch.
    LaunchedEffect(dark) { terminals.dark = dark }

    Column(modifier = Modifier.fillMaxSize().background(terminalBackground())) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TonalCircleButton(
                ZIcons.back, "Back", onBack,
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
            // Local to the top bar, so opening the switcher recomposes only this part.
            var menuOpen by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The whole title block, name and subtitle, is one click target that opens the tab
                // switcher.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .clickable(onClickLabel = "Switch terminal") { menuOpen = true }
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Falls back to "Terminal" while there is no tab, such as during the first
                        // open.
                        Text(
                            text = tab?.name ?: "Terminal",
                            modifier = Modifier.weight(1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMediumEmphasized,
                        )
                        Spacer(Modifier.width(4.dp))
                        ZIcon(
                            ZIcons.chevronDown, null, Modifier.size(16.dp),
                            MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    if (tab != null) {
                        // Subtitle of folder and host name, shown only once a tab exists.
                        Text(
                            text = tab.folder + " · " + hostName,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Two sections: every tab of this chat, with the shown one marked by identity and
                // ended ones suffixed " · ended", then a single "New terminal" entry.
                ChoiceMenu(
                    menuOpen,
                    { menuOpen = false },
                    listOf(
                        MenuSection(
                            null,
                            tabs.map { choice ->
                                MenuChoice(
                                    choice.name,
                                    choice === current.value,
                                    choice.folder + (if (choice.isLive) "" else " · ended"),
                                    { ZIcon(ZIcons.text, null) },
                                    {
                                        // On switching to another tab, the old view reference and the
                                        // per-view state are reset, so the loader and status
                                        // reflect the new tab rather than the previous one. The tab
                                        // already shown keeps its view, and so its reference.
                                        view.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK)
                                        if (choice !== current.value) terminal.value = null
                                        current.value = choice
                                        // Cleared so the loader can come back while the newly
                                        // chosen tab connects, instead of trusting the old tab's
                                        // output.
                                        hasContent.value = false
                                        failure.value = null
                                    },
                                )
                            },
                        ),
                        MenuSection(
                            null,
                            listOf(
                                MenuChoice(
                                    "New terminal",
                                    leadingIcon = { ZIcon(ZIcons.plus, null) },
                                    onClick = {
                                        openAnother(view, density, scope, opening, failure, terminal, terminals,
                                            chatId, raiseKeyboard, current, hasContent, pendingScript)
                                    },
                                ),
                            ),
                        ),
                    ),
                )
            }
            // Same action as the switcher's "New terminal" entry.
            TonalCircleButton(
                ZIcons.plus, "New terminal",
                {
                    openAnother(view, density, scope, opening, failure, terminal, terminals, chatId,
                        raiseKeyboard, current, hasContent, pendingScript)
                },
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
            Spacer(Modifier.width(8.dp))
            var optionsOpen by remember { mutableStateOf(false) }
            Box {
                TonalCircleButton(
                    ZIcons.more, "Terminal options", { optionsOpen = true },
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                )
                // Text size steps by one and is clamped to 8..22, with reset going to 12; from 12,
                // five "Bigger text" taps reach 17, and at 22 a further tap leaves 22.
                GroupedActionMenu(
                    optionsOpen,
                    { optionsOpen = false },
                    listOf(
                        listOf(
                            MenuAction("Bigger text", ZIcons.plus, onClick = {
                                terminal.value?.let { it.fontSize = minOf(22f, it.fontSize + 1f) }
                            }),
                            MenuAction("Smaller text", ZIcons.minus, onClick = {
                                terminal.value?.let { it.fontSize = maxOf(8f, it.fontSize - 1f) }
                            }),
                            MenuAction("Reset text size", ZIcons.text, onClick = {
                                terminal.value?.let { it.fontSize = 12f }
                            }),
                        ),
                        listOfNotNull(
                            tab?.let {
                                // Passes the session text with false, while copying below passes
                                // true; the rest is up to addToMessage.
                                MenuAction("Add output to message", ZIcons.chat, onClick = {
                                    addToMessage(model, chatId, view, it.session.text(false))
                                })
                            },
                            tab?.let {
                                // If the clipboard service is not returned, nothing is copied but
                                // the "Copied" toast still appears.
                                MenuAction("Copy all output", ZIcons.copy, onClick = {
                                    context.getSystemService(ClipboardManager::class.java)
                                        ?.setPrimaryClip(ClipData.newPlainText("Terminal", it.session.text(true)))
                                    model.toast("Copied")
                                })
                            },
                            tab?.let {
                                // The first KeyModifiers flag is the one the view fills from ctrl,
                                // so this sends Ctrl+L to the shell.
                                MenuAction("Clear screen", ZIcons.restart, onClick = {
                                    it.session.typeText("l", KeyModifiers(true, false, false))
                                })
                            },
                        ),
                        listOfNotNull(
                            tab?.let {
                                // Offered only when a tab is shown; closeCurrent gets onBack along
                                // with the state it may need to reset.
                                MenuAction("Close terminal", ZIcons.close, true, onClick = {
                                    closeCurrent(terminals, chatId, onBack, current, view, terminal, hasContent,
                                        failure, scope)
                                })
                            },
                        ),
                    ),
                )
            }
        }

        // The body takes all height left between the top bar and the key bar spacer.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            if (tab != null) {
                // Keying on the tab throws away the previous subtree on a switch, including its
                // remembered TerminalView and AndroidView, so each tab gets its own native view.
                key(tab) {
                    // The view's callbacks write into this screen's state: first output clears the
                    // loader, focus gates the key bar, and selected text goes to the chat message.
                    val termView = remember(tab) {
                        TerminalView(context, tab).apply {
                            onContent = { hasContent.value = true }
                            onFocusChanged = { focused = it }
                            onAddToMessage = { addToMessage(model, chatId, view, it) }
                        }
                    }
                    // Publishes this view for the menus and key bar; on dispose it clears the
                    // reference only if it still points here, so a view already published for a
                    // newer tab is kept.
                    DisposableEffect(termView) {
                        terminal.value = termView
                        onDispose {
                            if (terminal.value === termView) terminal.value = null
                        }
                    }
                    // Both lambdas are set again on every recomposition so they see the current
                    // latches; any latch other than Off counts as held, and only a Once latch is
                    // released after a key uses it.
                    termView.modifiers = { KeyModifiers(ctrl != Latch.Off, alt != Latch.Off, false) }
                    termView.consumeModifiers = {
                        if (ctrl == Latch.Once) ctrl = Latch.Off
                        if (alt == Latch.Once) alt = Latch.Off
                    }
                    // The factory hands back the remembered view rather than making one; update
                    // pushes the theme colors again whenever they change.
                    AndroidView(
                        factory = { termView },
                        modifier = Modifier.fillMaxSize().semantics { contentDescription = "Terminal" },
                        update = { it.setForeground(foregroundArgb); it.setAccent(accentArgb) },
                    )
                }
            }

            // A loader covers the grid while a shell is opening, or connecting
            // with nothing drawn yet, unless opening failed.
            val showLoader = (opening.value || phase is TerminalPhase.Connecting && !hasContent.value &&
                (tab == null || !tab.hasContentNow())) && failure.value == null
            // In the condition above, && binds tighter than ||, so an opening session alone shows
            // the loader, a connecting one shows it only while neither hasContent nor
            // hasContentNow reports output, and a failure hides it in every case.
            androidx.compose.animation.AnimatedVisibility(
                visible = showLoader,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                CircularProgressIndicator()
            }

            // Message, whether it is an error, and an optional action label with its callback;
            // checks run in order, so a failure outranks any phase and other phases show no pill.
            val status: Triple<String, Boolean, Pair<String, () -> Unit>?>? = when {
                failure.value != null -> Triple(
                    failure.value!!,
                    true,
                    "Try again" to {
                        openAnother(view, density, scope, opening, failure, terminal, terminals, chatId,
                            raiseKeyboard, current, hasContent, pendingScript)
                    },
                )
                // No action here, as the session is expected to come back by itself.
                phase is TerminalPhase.Reconnecting -> Triple("Reconnecting…", false, null)
                // A signal wins over the exit code; with no signal, code 0 gives "Process exited"
                // and code 2 gives "Exited with code 2".
                phase is TerminalPhase.Exited -> Triple(
                    phase.signal?.let { "Ended by $it" }
                        ?: if (phase.code == 0) "Process exited" else "Exited with code ${phase.code}",
                    false,
                    "New terminal" to {
                        // The exited tab is dropped from the store before a new one is opened; the
                        // Gone case below opens a new one without forgetting.
                        current.value?.let { terminals.forget(it) }
                        openAnother(view, density, scope, opening, failure, terminal, terminals, chatId,
                            raiseKeyboard, current, hasContent, pendingScript)
                    },
                )
                phase is TerminalPhase.Gone -> Triple(
                    "This terminal ended on its host",
                    false,
                    "New terminal" to {
                        openAnother(view, density, scope, opening, failure, terminal, terminals, chatId,
                            raiseKeyboard, current, hasContent, pendingScript)
                    },
                )
                else -> null
            }
            // Pinned to the bottom center, sliding by half its own height on enter and exit.
            androidx.compose.animation.AnimatedVisibility(
                visible = status != null,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
                enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 }),
                exit = fadeOut() + slideOutVertically(targetOffsetY = { it / 2 }),
            ) {
                // The third argument tells the pill whether the status is the reconnecting one.
                status?.let { (message, isError, action) ->
                    TerminalStatusPill(message, isError, phase is TerminalPhase.Reconnecting, action)
                }
            }

            // A tab that is no longer live has no keyboard button.
            val ended = tab != null && !tab.isLive
            // The keyboard button shows only with the keyboard down, a live tab and no status
            // pill, so it never sits on top of the pill.
            androidx.compose.animation.AnimatedVisibility(
                visible = !imeVisible && !ended && tab != null && status == null,
                modifier = Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(16.dp),
                enter = fadeIn() + scaleIn(initialScale = 0.6f),
                exit = fadeOut() + scaleOut(targetScale = 0.6f),
            ) {
                // Asks the attached view to raise the keyboard; nothing happens while no view is
                // published.
                FloatingActionButton(
                    onClick = { terminal.value?.showKeyboard() },
                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                ) {
                    ZIcon(ZIcons.text, null)
                }
            }
        }

        // The key bar rides above the keyboard while the terminal has focus.
        androidx.compose.animation.AnimatedVisibility(
            visible = focused && imeVisible,
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { it }),
        ) {
            // Latch changes are written back into ctrl and alt; key, text, paste and hide are
            // routed through the published view and are no-ops while it is null.
            TerminalKeyBar(
                ctrl,
                alt,
                { ctrl = it },
                { alt = it },
                { key -> terminal.value?.press(key) },
                { text -> terminal.value?.insertText(text) },
                { terminal.value?.pasteFromClipboard() },
                { terminal.value?.hideKeyboard() },
            )
        }

        // Takes up the keyboard and navigation bar insets, pushing the body and key bar up so the
        // key bar sits directly above the keyboard when it is shown.
        Spacer(Modifier.imePadding().navigationBarsPadding())
    }
}
