/*
 * Tests a chat's terminal end to end: a project is created in a fresh temporary directory on the
 * single execution host, its chat is opened by setting the launch route, and the terminal is
 * reached through menus. Typing goes through the TerminalView's InputConnection, and output is
 * read back from the tab's session frame rather than from the screen. The tab list in
 * model.terminals ties the screen to the shell: tests wait on its size, phase and ids. The last
 * test builds a second TerminalStore to check that an open terminal is found again as a tab.
 */
package sh.zeron.android.ui

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.ZeronApplication
import sh.zeron.android.core.TerminalStore
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.terminal.TerminalView
import uniffi.zeron_core.TerminalPhase

/** A chat's terminal: a shell on the session's computer, typed into through the terminal view. */
@RunWith(RobolectricTestRunner::class)
class TerminalScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val model get() = (compose.activity.application as ZeronApplication).model

    private fun newChat(): String {
        val client = model.client.value!!
        val host = client.workspace().devices.single { it.isExecutionHost }
        // runBlocking holds the test thread until the project exists; its result is used as the
        // chat id.
        return runBlocking { client.createProject(host.id, Files.createTempDirectory("shed").toString(), false) }
    }

    /** Opens a new project's chat, then its terminal from the header's menu. */
    private fun openTerminalFromANewChat(): String {
        val chat = newChat()
        // The route is set on the UI thread and the test waits for idle, so the chat header and
        // its More button are composed before the click.
        compose.runOnUiThread { model.launch.route = "chat:$chat" }
        compose.waitForIdle()
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Terminal").performClick()
        return chat
    }

    /**
     * Depth-first search of the view tree; returns the first TerminalView found, or null when
     * there is none.
     */
    private fun findTerminalView(v: View): TerminalView? = v as? TerminalView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findTerminalView(g.getChildAt(it)) } }

    /**
     * Rebuilds the visible text: each line's runs are joined, then the lines are joined with
     * newlines.
     */
    private fun shown(tab: TerminalTab) = tab.session.frame().lines.joinToString("\n") { l -> l.runs.joinToString("") { it.text } }

    @Test
    fun terminalFromAChatRunsACommandThenClearAndCloseEndTheShell() {
        val chat = openTerminalFromANewChat()
        compose.waitUntil(10_000) { model.terminals.tabs(chat).isNotEmpty() && findTerminalView(compose.activity.window.decorView) != null }
        val tab = model.terminals.tabs(chat).single()
        val view = findTerminalView(compose.activity.window.decorView)!!
        compose.waitUntil(10_000) { view.grid != null && tab.phase == TerminalPhase.Live }
        // The view's measured column count has reached the session: grid.first must equal the
        // frame's columns.
        assertEquals(view.grid!!.first, tab.session.frame().cols.toInt())

        compose.runOnUiThread {
            val input = view.onCreateInputConnection(EditorInfo())
            // The shell expands $((6*7)) to 42; the wait below looks for a line that is exactly 42
            // once trimmed, so the typed command line, which also holds 6*7, does not match.
            input.commitText("echo $((6*7))", 1)
            input.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        compose.waitUntil(10_000) { shown(tab).lines().any { it.trim() == "42" } }

        compose.onNodeWithContentDescription("Terminal options").performClick()
        compose.onNodeWithText("Clear screen").performClick()
        compose.waitUntil(10_000) { shown(tab).lines().none { it.trim() == "42" } }

        compose.onNodeWithContentDescription("Terminal options").performClick()
        compose.onNodeWithText("Close terminal").performClick()
        compose.waitUntil(10_000) { tab.session.phase() is TerminalPhase.Exited }
        // No tab is left, so the screen goes back to the chat.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Terminal options").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun newTerminalFromTheCompanionsAddsAFocusedTabAndPickingTheShownTabKeepsItsView() {
        val chat = openTerminalFromANewChat()
        val focused = { findTerminalView(compose.activity.window.decorView)?.hasFocus() == true }
        compose.waitUntil(10_000) { model.terminals.tabs(chat).size == 1 && focused() }
        val first = model.terminals.tabs(chat).single()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // The back press returned to the chat; its companions button is labelled with the tab
        // count, here 1.
        compose.onNodeWithContentDescription("1 terminals").performClick()
        compose.onNodeWithContentDescription("New terminal").performClick()
        compose.waitUntil(10_000) { model.terminals.tabs(chat).size == 2 && focused() }

        // The switcher lists the tabs, then New terminal: the new tab is the one shown.
        val shown = model.terminals.tabs(chat).indexOfFirst { it.ref.id != first.ref.id }
        compose.onNode(SemanticsMatcher("switcher") { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Switch terminal" }).performClick()
        // Popup items are the tabs in list order, then New terminal, so index shown picks the tab
        // already displayed.
        compose.onAllNodes(hasAnyAncestor(isPopup()) and hasClickAction())[shown].performClick()
        val view = findTerminalView(compose.activity.window.decorView)!!
        val size = view.fontSize
        compose.onNodeWithContentDescription("Terminal options").performClick()
        compose.onNodeWithText("Bigger text").performClick()
        // Bigger text adds 1 to the font size of the same view instance that was displayed before
        // the menu was opened.
        assertEquals(size + 1f, view.fontSize)
    }

    @Test
    fun keptTerminalComesBackAsATabInANewStore() {
        val chat = newChat()
        val first = runBlocking { model.terminals.open(chat, 80, 24) }
        // A second store, built from the application and a supplier of the current client, must
        // list the terminal opened through the first one, still live.
        val again = TerminalStore(compose.activity.application) { model.client.value }.tabs(chat).single()
        assertEquals(first.ref.id, again.ref.id)
        assertEquals(TerminalPhase.Live, again.session.phase())
    }
}
