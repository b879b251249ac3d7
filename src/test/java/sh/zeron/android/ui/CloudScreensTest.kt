/*
 * Opens the Providers, Cloud and Billing screens from the home screen's "Session options" menu,
 * and the GitHub repository picker through the model's launch route. Each test then checks the
 * texts that screen shows when cloud features, purchases and GitHub cannot be reached. The
 * Onboarded rule runs before the activity starts, so every test begins on the home screen.
 */
package sh.zeron.android.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication

/** The Providers, Cloud, Billing and repository screens, opened in the started app. */
@RunWith(RobolectricTestRunner::class)
class CloudScreensTest {
    @get:Rule(order = 0)
    val onboarded = Onboarded()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so every use reads the model of the current activity's application.
     */
    private val model get() = (compose.activity.application as ZeronApplication).model

    /**
     * waitForIdle lets the chosen screen finish composing before the caller asserts on it.
     */
    private fun openFromHome(entry: String) {
        compose.onNodeWithContentDescription("Session options").performClick()
        compose.onNodeWithText(entry).performClick()
        compose.waitForIdle()
    }

    @Test
    fun providersListTheHostsAgents() {
        // single throws unless exactly one device is an execution host. Its name is what the
        // providers list shows as the device.
        val host = model.client.value!!.workspace().devices.single { it.isExecutionHost }
        openFromHome("Providers")
        compose.onNodeWithText(host.name).assertIsDisplayed()
        // Both agents are expected under that host, by their display names.
        compose.onNodeWithText("Claude Code").assertIsDisplayed()
        compose.onNodeWithText("Codex").assertIsDisplayed()
    }

    @Test
    fun cloudSaysItIsNotAvailable() {
        openFromHome("Cloud")
        compose.onNodeWithText("Not available").assertIsDisplayed()
        compose.onNodeWithText("Cloud isn't available").assertIsDisplayed()
    }

    @Test
    fun billingLoadsWithPurchasesOff() {
        openFromHome("Billing")
        compose.onNodeWithText("Credits").assertIsDisplayed()
        compose.onNodeWithText("Purchases are unavailable right now.").assertIsDisplayed()
    }

    @Test
    fun repoPickerAsksToConnectGitHubAndOffersARetryWhenNoCodeComes() {
        // Setting the launch route on the UI thread makes the app navigate straight to the
        // repository picker, with no taps.
        compose.runOnUiThread { model.launch.route = "cloud:repos" }
        compose.waitForIdle()
        compose.onNodeWithText("New Cloud project").assertIsDisplayed()
        compose.onNodeWithText("Cloud projects are GitHub repositories. Connect GitHub to pick one.").assertIsDisplayed()
        // GitHub can't be reached here, so the sheet gets no code.
        compose.onNode(hasText("Connect GitHub") and hasClickAction()).performClick()
        compose.onNodeWithText("Try again").assertIsDisplayed()
    }
}
