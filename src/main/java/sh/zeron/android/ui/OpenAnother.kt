package sh.zeron.android.ui

import kotlinx.coroutines.delay
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.terminal.TerminalView
import uniffi.zeron_core.TerminalKey

/**
 * Types each line one character every 45 ms, with 900 ms before a line and 2400 ms after its
 * Enter.
 */
private suspend fun openAnother(lines: List<String>, tab: TerminalTab) {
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
