/*
 * On dispose, clears the shared terminal state only if it still holds this exact view, so a
 * replacement view already stored survives.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import sh.zeron.android.terminal.TerminalView

private class TerminalViewDisposeEffect(
    private val terminalView: TerminalView,
    private val terminal: MutableState<TerminalView?>,
) : DisposableEffectResult {
    override fun dispose() {
        if (terminal.value === terminalView) {
            terminal.value = null
        }
    }
}
