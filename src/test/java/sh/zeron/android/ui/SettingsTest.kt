/*
 * Walks the settings root from the home screen's menu, opening each entry and going back. A second
 * test checks that the launch route "welcome:github" opens the welcome steps at the GitHub step.
 * The Onboarded rule runs first, so the app starts at home.
 */
package sh.zeron.android.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication

/** The settings root and the launch route into the welcome steps. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0)
    val onboarded = Onboarded()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val model get() = (compose.activity.application as ZeronApplication).model

    @Test
    fun settingsRootOpensEachOfItsEntries() {
        compose.onNodeWithContentDescription("Session options").performClick()
        compose.onNodeWithText("Settings").performClick()
        // Each entry is paired with a text that only its own screen shows, which proves the right
        // screen opened.
        val opens = listOf(
            "Providers" to "Agents and their accounts on each device",
            "Cloud" to "Cloud isn't available",
            "Billing" to "Credits",
            "Archived" to "Nothing archived",
            "Appearance" to "System",
            "Voice" to "Codex runs on",
            "Welcome tour" to "Step 1 of 5",
        )
        for ((entry, shows) in opens) {
            // The settings list scrolls, so later entries are brought into view before the tap.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(entry))
            compose.onNodeWithText(entry).performClick()
            compose.onNodeWithText(shows).assertIsDisplayed()
            // Back goes through the activity's back dispatcher on the UI thread, as a system back
            // press would.
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            // "Manage" shows on the settings root, which confirms Back returned there before the
            // next entry is tried.
            compose.onNodeWithText("Manage").assertIsDisplayed()
        }
    }

    @Test
    fun welcomeGithubLaunchRouteOpensAtTheGitHubStep() {
        // Setting the route on the UI thread opens the welcome steps at step 3 of 5, where GitHub
        // is connected.
        compose.runOnUiThread { model.launch.route = "welcome:github" }
        compose.onNodeWithText("Step 3 of 5").assertIsDisplayed()
        compose.onNodeWithText("Connect GitHub").assertIsDisplayed()
    }
}
