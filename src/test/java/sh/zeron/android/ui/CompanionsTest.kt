package sh.zeron.android.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget

@RunWith(RobolectricTestRunner::class)
class CompanionsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val model get() = (compose.activity.application as ZeronApplication).model

    /** A new session on the stand-in host, opened as the launch route. */
    private fun chat(title: String): String {
        val host = model.client.value!!.workspace().devices.single { it.isExecutionHost }
        val id = model.client.value!!.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, title))
        model.launch.route = "chat:$id"
        await(hasTestTag("composer-field"))
        return id
    }

    private fun hasTestTag(tag: String) = SemanticsMatcher.expectValue(androidx.compose.ui.semantics.SemanticsProperties.TestTag, tag)

    private fun await(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(matcher: SemanticsMatcher) {
        await(matcher)
        compose.onAllNodes(matcher)[0].performClick()
    }

    private fun showCompanions() = tap(hasContentDescription("Agents, side chats and terminals"))

    @Test
    fun spawnedSubagentShowsInTheStripAndSheetAndOpensItsTranscript() {
        chat("Count the orchard")
        compose.onNodeWithTag("composer-field").performTextInput("/spawn Count the apples")
        compose.onNodeWithTag("composer-send").performClick()
        // The strip's agents chip, then the agent's row in the sheet.
        tap(hasContentDescription("subagent", substring = true))
        tap(hasContentDescription("Count the apples, done"))
        await(hasText("Reading the task: 3 words", substring = true))
        await(hasText("Finished \u201cCount the apples\u201d."))
        compose.onNodeWithText("Finished").assertExists()
    }

    @Test
    fun newSideChatOpensAsAChatAndClosingItAsksFirst() {
        val parent = chat("Plan the harvest")
        showCompanions()
        tap(hasText("New side chat"))
        await(hasText("Side chat"))
        val side = model.sideChats(parent).single().id
        assertEquals(parent, model.row(side)?.parentChatId)
        // In the side chat, its own list offers to close it, and asks first.
        showCompanions()
        tap(hasContentDescription("Add side chat"))
        tap(hasText("Close side chat"))
        compose.onNodeWithText("Close side chat?").assertExists()
        tap(hasText("Close side chat"))
        compose.waitUntil(5_000) { model.sideChats(parent).isEmpty() }
    }

    @Test
    fun forkCopiesTheParentsMessages() {
        val parent = chat("Sort the seeds")
        compose.onNodeWithTag("composer-field").performTextInput("Keep the sunflower seeds apart")
        compose.onNodeWithTag("composer-send").performClick()
        showCompanions()
        tap(hasText("Fork this chat"))
        compose.waitUntil(10_000) { model.sideChats(parent).size == 1 }
        await(hasText("Side chat"))
        await(hasText("Keep the sunflower seeds apart", substring = true))
        assertTrue(model.row(model.sideChats(parent).single().id)?.title!!.startsWith("Fork of"))
    }
}
