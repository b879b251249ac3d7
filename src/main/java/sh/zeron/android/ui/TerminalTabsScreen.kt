/*
 * Shows one chat's terminal tabs: a header row with a tab picker and a menu to open or close tabs,
 * above one embedded TerminalView and an inline error pill. Most state is remembered per chatId,
 * so a different chat starts with no shown tab, no error and no waiting script. Every tab switch
 * goes through show, which resets per-tab state and restores keyboard focus. The view is published
 * into `terminal` by a DisposableEffect; keyboard calls read it there and skip while it is null,
 * and grid sizing then falls back to a guess.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcons
import sh.zeron.android.terminal.TerminalView
import uniffi.zeron_core.CoreException

/**
 * raiseKeyboard controls whether a newly opened tab also pops the soft keyboard; onClose runs once
 * the chat's last tab is closed.
 */
@Composable
internal fun TerminalScreen(
    model: AppModel,
    chatId: String,
    raiseKeyboard: Boolean,
    onClose: () -> Unit,
) {
    val store = model.terminals
    val view = LocalView.current
    val density = LocalDensity.current.density
    val scope = rememberCoroutineScope()

    // Keyed by chatId, so these values start over from their initial values when the screen is
    // shown for another chat.
    var tabIndex by remember(chatId) { mutableIntStateOf(0) }
    var current by remember(chatId) { mutableStateOf<TerminalTab?>(null) }
    var opening by remember(chatId) { mutableStateOf(false) }
    var failure by remember(chatId) { mutableStateOf<String?>(null) }
    var keyboardRaised by remember { mutableStateOf(false) }
    // Whether the shown terminal has printed anything yet.
    var hasContent by remember(chatId) { mutableStateOf(false) }
    var openingLatch by remember(chatId) { mutableStateOf<Latch?>(null) }
    var closingLatch by remember(chatId) { mutableStateOf<Latch?>(null) }
    // Not keyed by chatId, so the attached view reference survives a chat change; only the
    // DisposableEffect below sets or clears it.
    var terminal by remember { mutableStateOf<TerminalView?>(null) }
    // Script lines waiting for the next tab to open.
    var pendingScript by remember(chatId) { mutableStateOf<List<String>>(emptyList()) }

    fun show(tab: TerminalTab) {
        // Focus is read before `current` changes, because the switch itself may move focus away
        // from the terminal.
        val hadFocus = terminal?.hasFocus() == true
        current = tab
        hasContent = false
        failure = null
        // Raise the keyboard again only if the terminal had focus before the switch.
        if (hadFocus) {
            // Posted so the keyboard request runs on a later pass of the main loop rather than
            // inside this state change.
            view.post { terminal?.showKeyboard() }
        }
    }

    // Opens a fresh tab and shows it; a failure is shown inline.
    fun openAnother() {
        // Blocks a second open while one is in flight; the finally block clears the flag, so a
        // failed open does not lock the menu.
        if (opening) return
        opening = true
        failure = null
        // Sized to the attached terminal's grid, or guessed from this view's size.
        val (cols, rows) = terminal?.grid ?: TerminalView.guessGrid(view.width, view.height, density)
        scope.launch {
            try {
                // A tab counts as open only once store.open returns; a thrown exception skips show
                // and keeps the current tab on screen.
                val tab = store.open(chatId, cols, rows)
                view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                show(tab)
                // Posted for the same reason as in show, so the request lands after the new tab is
                // shown.
                if (raiseKeyboard) view.post { terminal?.showKeyboard() }
                // Take the waiting script before running it, so it runs only once.
                val script = pendingScript
                pendingScript = emptyList()
                if (script.isNotEmpty()) launch { runPendingScript(script, tab) }
            } catch (e: Exception) {
                // Catches any Exception, so the retry pill appears instead of the error leaving
                // the coroutine.
                failure = describeTerminalError(e)
            } finally {
                opening = false
            }
        }
    }

    // Appends the text to the chat's composer as a fenced code block.
    fun addToMessage(text: String) {
        // Only newline characters are trimmed: "\nls -la\n\n" becomes "ls -la" and is appended as
        // "```\nls -la\n```\n", while leading spaces are kept.
        val code = text.trim('\n')
        if (code.isEmpty()) return
        model.appendToComposer(chatId, "```\n$code\n```\n")
        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        model.toast("Added to message")
    }

    // Closes the shown tab and shows the next one, or leaves when none is left.
    fun closeCurrent() {
        val tab = current ?: return
        // The tab is closed before the list is read, so `next` never points at the tab just
        // closed.
        store.close(tab)
        // Picks the first remaining tab, not the neighbour of the closed one.
        val next = store.tabs(chatId).firstOrNull()
        if (next != null) {
            show(next)
        } else {
            onClose()
        }
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            var tabsExpanded by remember { mutableStateOf(false) }
            Box {
                TextButton(onClick = { tabsExpanded = true }) { Text("Terminals") }
                DropdownMenu(expanded = tabsExpanded, onDismissRequest = { tabsExpanded = false }) {
                    // Labels are 1-based positions in the current list, so after a close the
                    // numbers of later tabs drop by one.
                    store.tabs(chatId).forEachIndexed { index, tab ->
                        DropdownMenuItem(
                            text = { Text("Terminal ${index + 1}") },
                            onClick = {
                                tabsExpanded = false
                                show(tab)
                            },
                        )
                    }
                }
            }
            // The weighted spacer takes the free width and pushes the More menu to the right edge.
            Spacer(Modifier.weight(1f))
            var actionsExpanded by remember { mutableStateOf(false) }
            Box {
                TextButton(onClick = { actionsExpanded = true }) { Text("More") }
                DropdownMenu(expanded = actionsExpanded, onDismissRequest = { actionsExpanded = false }) {
                    DropdownMenuItem(
                        text = { Text("New terminal") },
                        onClick = {
                            actionsExpanded = false
                            openAnother()
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("Close terminal") },
                        onClick = {
                            actionsExpanded = false
                            closeCurrent()
                        },
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            val context = LocalContext.current
            // Remembered so recompositions reuse one view instance; the AndroidView factory below
            // hands back this same object.
            val terminalView = remember { TerminalView(context) }
            DisposableEffect(terminalView) {
                terminal = terminalView
                onDispose {
                    // The identity check keeps the disposal of an old view from clearing a newer
                    // view that has already been published.
                    if (terminal === terminalView) terminal = null
                }
            }
            AndroidView(factory = { terminalView }, modifier = Modifier.fillMaxSize())
            // Retry calls openAnother, which clears `failure` first, so the pill disappears while
            // the new attempt runs.
            failure?.let { text ->
                TerminalStatusPill(
                    text = text,
                    error = true,
                    spinning = false,
                    action = "Try again" to { openAnother() },
                )
            }
        }
    }
}
