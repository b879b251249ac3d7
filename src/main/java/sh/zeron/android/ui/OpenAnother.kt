package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.core.TerminalStore
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.terminal.TerminalView
import uniffi.zeron_core.TerminalKey

/**
 * Types each line one character every 45 ms, with 900 ms before a line and 2400 ms after its
 * Enter.
 */
internal suspend fun runPendingScript(lines: List<String>, tab: TerminalTab) {
    for (line in lines) {
        delay(900)
        for (c in line) {
            tab.session.typeText(c.toString(), TerminalView.NO_MODS)
            delay(45)
        }
        tab.session.press(TerminalKey.Enter, TerminalView.NO_MODS)
        delay(2400)
    }
}

/** Opens a fresh tab for the chat and shows it; a failure is shown in the screen's status pill. */
internal fun openAnother(
    view: View,
    density: Float,
    scope: CoroutineScope,
    opening: MutableState<Boolean>,
    failure: MutableState<String?>,
    terminal: MutableState<TerminalView?>,
    terminals: TerminalStore,
    chatId: String,
    raiseKeyboard: Boolean,
    current: MutableState<TerminalTab?>,
    hasContent: MutableState<Boolean>,
    pendingScript: MutableState<List<String>>,
) {
    // Ignores taps while an open is in flight, so one tap yields at most one new tab.
    if (opening.value) return
    opening.value = true
    failure.value = null
    // Sized to the shown terminal's grid, or guessed from the screen's size.
    val (cols, rows) = terminal.value?.grid ?: TerminalView.guessGrid(view.width, view.height, density)
    scope.launch {
        try {
            val tab = terminals.open(chatId, cols, rows)
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
            showTab(tab, current, view, terminal, hasContent, failure, scope, raiseKeyboard)
            // The waiting script is taken before it runs, so it runs only once, in its own child
            // coroutine.
            val script = pendingScript.value
            pendingScript.value = emptyList()
            if (script.isNotEmpty()) launch { runPendingScript(script, tab) }
        } catch (e: Exception) {
            failure.value = describeTerminalError(e)
        } finally {
            opening.value = false
        }
    }
}
