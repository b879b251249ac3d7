package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalStore
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.terminal.TerminalView

/** Shows the tab with fresh per-view state; the keyboard comes back if the terminal had it, or if [raise] asks for it. */
internal fun showTab(
    tab: TerminalTab,
    current: MutableState<TerminalTab?>,
    view: View,
    terminal: MutableState<TerminalView?>,
    hasContent: MutableState<Boolean>,
    failure: MutableState<String?>,
    scope: CoroutineScope,
    raise: Boolean = false,
) {
    // Focus is read before current changes, while the old terminal is still attached.
    val shown = terminal.value
    val hadFocus = shown?.hasFocus() == true
    current.value = tab
    hasContent.value = false
    failure.value = null
    // The keyboard goes to the new tab's own view, once it has taken the shown one's place.
    if (hadFocus || raise) scope.launch { snapshotFlow { terminal.value }.first { it != null && it !== shown }?.let { view.post(it::showKeyboard) } }
}

/** Appends the text to the chat's composer as a fenced code block; blank text adds nothing. */
internal fun addToMessage(model: AppModel, chatId: String, view: View, text: String) {
    // Only newlines are trimmed, so indentation survives.
    val code = text.trim('\n')
    if (code.isEmpty()) return
    model.appendToComposer(chatId, "```\n$code\n```\n")
    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    model.toast("Added to message")
}

/** Ends the shown tab's shell and shows the first tab left, or leaves when none is. */
internal fun closeCurrent(
    terminals: TerminalStore,
    chatId: String,
    onBack: () -> Unit,
    current: MutableState<TerminalTab?>,
    view: View,
    terminal: MutableState<TerminalView?>,
    hasContent: MutableState<Boolean>,
    failure: MutableState<String?>,
    scope: CoroutineScope,
) {
    val tab = current.value ?: return
    terminals.close(tab)
    val next = terminals.tabs(chatId).firstOrNull()
    if (next != null) showTab(next, current, view, terminal, hasContent, failure, scope) else onBack()
}
