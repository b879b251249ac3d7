package sh.zeron.android.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.BusyPolicy
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SendRequest
import uniffi.zeron_core.SessionTarget

/** The new-session screen and search, in the started app. */
@RunWith(RobolectricTestRunner::class)
class NewSessionTest {
    @get:Rule(order = 0)
    val onboarded = Onboarded()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val model get() = (compose.activity.application as ZeronApplication).model
    private val client get() = model.client.value!!

    /** A project of the stand-in host, which gets a first, untitled session of its own. */
    private fun project(): String {
        val host = client.workspace().devices.single { it.isExecutionHost }
        val folder = Files.createTempDirectory("orchard").toFile()
        runBlocking { client.createProject(host.id, folder.path, false) }
        return client.projects().single().id
    }

    /** Opens an entry of the home screen's menu (the first "Session options": the rows have their own). */
    private fun openFromHome(entry: String) {
        compose.onAllNodesWithContentDescription("Session options")[0].performClick()
        compose.onNode(hasText(entry) and hasAnyAncestor(isPopup())).performClick()
        compose.waitForIdle()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startsASessionThatOpensWithItsMessageAndTheReply() {
        project()
        openFromHome("New session")
        // Its notice leaves the composer free: the field still takes a tap.
        compose.onNodeWithTag("composer-send").performClick()
        compose.onNodeWithText("Write the first message").assertIsDisplayed()
        compose.onNodeWithTag("composer-field").performClick().assertIsFocused()
        compose.onNodeWithTag("composer-field").performTextInput("Plant the tulips")
        compose.onNodeWithTag("composer-send").performClick()
        waitForText("You wrote “Plant the tulips”: 3 words.")
        compose.onNodeWithText("Plant the tulips").assertExists()
    }

    /** Takes away the second agent that [theModelPickedIsTheNewSessionsModel] installs. */
    @After
    fun removeCodex() {
        File("target/standin-bin/codex").delete()
    }

    // On a phone of this size the picker of two agents first opened taller than half the screen,
    // then shrank below it as its rows came in.
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun theModelPickedIsTheNewSessionsModel() {
        // The stand-in host has an agent when its program is on $PATH, which the build starts with
        // target/standin-bin: stand-in `claude` and `codex` there give it both agents on any machine.
        for (agent in listOf("claude", "codex")) {
            File("target/standin-bin/$agent").apply { parentFile.mkdirs(); writeText("#!/bin/sh\n"); setExecutable(true) }
        }
        val projectId = project()
        openFromHome("New session")
        compose.onNodeWithText("Claude Code").performClick()
        waitForText("Opus")
        compose.onNodeWithText("Codex").performClick()
        waitForText("GPT-5 Codex")
        compose.onNodeWithText("GPT-5").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Codex · GPT-5").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("composer-field").performTextInput("Prune the roses")
        compose.onNodeWithTag("composer-send").performClick()
        waitForText("You wrote “Prune the roses”")
        val session = client.project(projectId).sessions.single { it.preview != null }
        assertEquals("codex" to "gpt-5", session.harness to session.model)
    }

    @Test
    fun searchListsOnlyTheSessionWhoseMessageHoldsTheWord() {
        val host = client.workspace().devices.single { it.isExecutionHost }
        for ((title, text) in listOf("Garden" to "Sow the beans", "Field" to "Mow the meadow")) {
            val id = client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, title))
            client.openSession(id).send(SendRequest(text, emptyList(), null, BusyPolicy.QUEUE))
        }
        openFromHome("Search")
        compose.onNodeWithText("Search sessions").performTextInput("BEANS")
        waitForText("Matched in a message")
        compose.onAllNodesWithText("Matched in a message").assertCountEquals(1)
        compose.onNodeWithText("Garden").performClick()
        waitForText("You wrote “Sow the beans”")
        // Back from the hit: the same query and its hits.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Matched in a message")
        compose.onNodeWithText("BEANS").assertIsDisplayed()
    }
}
