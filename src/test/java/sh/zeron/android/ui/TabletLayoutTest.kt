/*
 * Drives MainActivity under Robolectric in a 1280 by 800 dp landscape window and checks the
 * two-pane home screen through the Compose semantics tree. Each test creates sessions through the
 * app model's client, then finds, clicks and waits on nodes by text, content description or test
 * tag. The "New project" button marks that the sidebar is on screen. The last test recreates the
 * activity at phone width, where the pane layout gives way to a pushed chat.
 */
package sh.zeron.android.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.withKeyDown
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget

/** The home screen on a tablet-wide window: sidebar, chat pane, inspector and settings pane. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class TabletLayoutTest {
    /**
     * Order 0 makes this rule wrap the activity rule, so its setup runs before MainActivity is
     * launched.
     */
    @get:Rule(order = 0) val onboarded = Onboarded()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so the model is looked up again on each use, through whatever activity the rule
     * holds then.
     */
    private val model get() = (compose.activity.application as ZeronApplication).model

    /**
     * Polls for up to 10 s until at least count nodes match; a timeout fails the test.
     */
    private fun await(matcher: SemanticsMatcher, count: Int = 1) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().size >= count }

    /** A session on the stand-in host, tapped in the sidebar: it opens in the pane beside the list. */
    private fun openInSidebar(title: String) {
        // single fails unless exactly one device is an execution host.
        val host = model.client.value!!.workspace().devices.single { it.isExecutionHost }
        model.client.value!!.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, title))
        await(hasText(title))
        compose.onNodeWithText(title).performClick()
        // The list's row and the chat's header.
        await(hasText(title), count = 2)
        // The sidebar's "New project" button is still there, so the chat opened beside the list
        // rather than replacing it.
        compose.onNodeWithContentDescription("New project").assertExists()
    }

    @Test
    fun sessionTappedInTheSidebarShowsBesideIt() {
        openInSidebar("Water the lawn")
        // No "New session" draft is shown: the pane holds the tapped chat.
        compose.onNodeWithText("New session").assertDoesNotExist()
    }

    @Test
    fun companionsInspectorOpensFromTheStrip() {
        openInSidebar("Rake the leaves")
        compose.onNodeWithContentDescription("Agents, side chats and terminals").performClick()
        await(hasText("New side chat"))
        // The inspector's own header, beside the chat.
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("New side chat")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun settingsLaunchRouteOpensThePaneAndBackClosesIt() {
        model.launch.route = "settings"
        await(hasText("Appearance"))
        compose.onNodeWithContentDescription("New project").assertExists()
        // More than one node may carry "Back"; the first one found is pressed.
        compose.onAllNodes(hasContentDescription("Back"))[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Appearance")).fetchSemanticsNodes().isEmpty() }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun ctrlNOpensANewSessionDraft() {
        openInSidebar("Mow the grass")
        compose.onNodeWithTag("composer-field").performClick()
        compose.onNodeWithTag("composer-field").performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.N) } }
        await(hasText("New session"))
        // After Ctrl+N only one "Mow the grass" node is left, the sidebar row: the draft took the
        // chat header's place.
        assertEquals(1, compose.onAllNodes(hasText("Mow the grass")).fetchSemanticsNodes().size)
    }

    @Test
    fun turningNarrowKeepsTheChatAsAPushedRoute() {
        openInSidebar("Trim the hedge")
        RuntimeEnvironment.setQualifiers("w400dp-h800dp")
        compose.activityRule.scenario.recreate()
        // After recreating at 400 dp the chat is still shown, but "New project" is gone, so there
        // is no sidebar beside it.
        await(hasTestTag("composer-field"))
        compose.onNodeWithText("Trim the hedge").assertExists()
        compose.onNodeWithContentDescription("New project").assertDoesNotExist()
    }
}
