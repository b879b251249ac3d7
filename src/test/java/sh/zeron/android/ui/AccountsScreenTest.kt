/*
 * Starts MainActivity past the welcome steps and drives the accounts screens by their visible
 * text. One test opens Session options, then Providers, then Claude Code, and checks that a
 * harness with no accounts reports a failed sign-in while the button stays enabled. The other sets
 * the launch route straight to a Cloud agent's accounts and checks that the screen says Cloud is
 * unavailable.
 */
package sh.zeron.android.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication

/** The accounts screen of this computer's agent and of a Cloud agent, opened in the started app. */
@RunWith(RobolectricTestRunner::class)
class AccountsScreenTest {
    @get:Rule(order = 0) val onboarded = Onboarded()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through the running activity, so it is only usable once the compose rule has started
     * it.
     */
    private val model get() = (compose.activity.application as ZeronApplication).model

    /**
     * hasText matches the whole text by default, and hasClickAction leaves out any node with the
     * same label that can't be clicked.
     */
    private val signIn = hasText("Sign in") and hasClickAction()

    @Test
    fun hostAgentHasNoAccountsAndItsSignInFailsPlainly() {
        // The stand-in host counts Claude Code as installed when `claude` is an executable on $PATH;
        // the build puts target/standin-bin there.
        File("target/standin-bin/claude").apply { parentFile.mkdirs(); writeText("#!/bin/sh\n"); setExecutable(true) }
        compose.onNodeWithContentDescription("Session options").performClick()
        compose.onNodeWithText("Providers").performClick()
        compose.onNodeWithText("Claude Code").performClick()
        compose.onNodeWithText("No accounts").assertIsDisplayed()

        compose.onNode(signIn).performClick()
        // The failure appears only after the sign-in attempt ends, so the test waits up to five
        // seconds for it before it checks the other texts.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Couldn't sign in")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Signing in to Claude Code", substring = true).assertIsDisplayed()
        compose.onNode(signIn).assertIsEnabled()
    }

    @Test
    fun cloudAgentSaysCloudIsUnavailable() {
        // Setting the route on the UI thread opens the Cloud accounts screen without clicking
        // through the menus.
        compose.runOnUiThread { model.launch.route = "accounts:cloud:claude-code" }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Cloud isn't available")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cloud accounts").assertIsDisplayed()
    }
}
