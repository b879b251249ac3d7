/*
 * Turns Ctrl or Meta key-down events into navigation, driving the tablet shell state when wide and
 * the nav stack otherwise. It returns true only for a handled shortcut, so other keys pass on.
 * Chat shortcuts need a chat id, taken from the shell selection or the top chat/{id} entry.
 */
package sh.zeron.android.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.navigation.NavHostController
import sh.zeron.android.core.AppModel

/**
 * Hardware-keyboard shortcuts, handled on key down while Ctrl or Meta
 * is held.
 */
internal class KeyShortcutHandler(
    private val wide: Boolean,
    private val shell: TabletShellState,
    private val nav: NavHostController,
    private val model: AppModel,
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Key-up events and unmodified keys fall through untouched, so a plain N typed into a text
        // field is never intercepted.
        if (e.type != KeyEventType.KeyDown || !(e.isCtrlPressed || e.isMetaPressed)) return false
        // On phones this is null unless the top entry is a chat screen, so J and Alt+0 then do
        // nothing.
        val chatId = if (wide) shell.selected
                  else nav.currentBackStackEntry
                      ?.takeIf { it.destination.route == "chat/{id}" }
                      ?.arguments?.getString("id")
        return when {
            e.key == Key.N -> {
                if (wide) shell.newSession() else nav.navigate("new"); true
            }
            e.key == Key.F && e.isShiftPressed -> {
                if (wide) shell.searching = true else nav.navigate("search")
                true
            }
            // Wide layouts only: toggles the sidebar.
            e.key == Key.B && wide -> { shell.sidebar = !shell.sidebar; true }
            e.key == Key.J && chatId != null -> {
                // Picks the first live terminal tab; with none, null is passed as the terminal id.
                val live = model.terminals.tabs(chatId).firstOrNull { it.isLive }?.ref?.id
                if (wide) shell.push(chatId, InspectorPage.Terminal(live))
                else nav.navigate(Routes.terminal(chatId, live))
                true
            }
            e.key == Key.Zero && e.isAltPressed && chatId != null && wide -> {
                shell.toggleCompanions(chatId, null)
                true
            }
            else -> false
        }
    }
}
