/*
 * Exercises the chat screen of the started MainActivity under Robolectric: sending, replies,
 * notices, questions, deletion, file mentions and image attachments. Most tests start with
 * openSession, which creates a session through the application model's client on the workspace's
 * single execution host, taps its title on the home screen and waits for the composer. From there,
 * send types into the composer and taps send, and waitForText polls the semantics tree until the
 * reply appears. Replies are matched by their exact wording, including a word count of the sent
 * text. The last test renders QuestionPanel on its own and steps the main clock by hand.
 */
package sh.zeron.android.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.InputRequest
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget
import uniffi.zeron_core.UserInputAnswer
import uniffi.zeron_core.UserInputQuestion

@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    /**
     * JUnit runs the lowest order outermost, so whatever Onboarded sets up is in place before the
     * compose rule launches MainActivity.
     */
    @get:Rule(order = 0) val onboarded = Onboarded()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /** Makes a session on the stand-in host (in a project of [folder] when given) and opens it from the home screen. */
    private fun openSession(title: String, folder: String? = null): String {
        val model = (compose.activity.application as ZeronApplication).model
        // The client must already be set once the activity is up; `!!` throws otherwise.
        val client = model.client.value!!
        // single throws unless exactly one device in the workspace is an execution host.
        val host = client.workspace().devices.single { it.isExecutionHost }
        val id = if (folder == null) client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, title))
        else runBlocking { client.createProject(host.id, folder, false) }.also { client.renameSession(it, title) }
        // The new row appears on the home screen only after the UI picks up the created session,
        // so this polls for up to 5 s instead of asserting at once.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(title).performClick()
        // The composer field appearing is the sign that the chat, not the home screen, is now
        // showing.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("composer-field").fetchSemanticsNodes().isNotEmpty() }
        return id
    }

    /**
     * performTextInput adds to whatever the field already holds, so callers rely on the field
     * being empty after each send.
     */
    private fun send(text: String) {
        compose.onNodeWithTag("composer-field").performTextInput(text)
        compose.onNodeWithTag("composer-send").performClick()
    }

    /**
     * Uses a substring match with a 10 s limit, so a fragment of a longer reply is enough.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun sentMessagesAndRepliesShowInTheTranscript() {
        openSession("Tend the garden")
        send("Plant the tulips by the fence")
        // The reply counts the words of the message: "Plant the tulips by the fence" gives Plant,
        // the, tulips, by, the, fence = 6.
        waitForText("You wrote “Plant the tulips by the fence”: 6 words.")
        // A notice leaves the composer free: sending works while it shows.
        (compose.activity.application as ZeronApplication).model.toast("Saved for later")
        compose.onNodeWithText("Saved for later").assertIsDisplayed()
        send("Then water them twice")
        waitForText("You wrote “Then water them twice”: 4 words.")
        // Both sent messages stay in the transcript next to the replies after the second send.
        compose.onNodeWithText("Plant the tulips by the fence").assertIsDisplayed()
        compose.onNodeWithText("Then water them twice").assertIsDisplayed()
        // Nor does it cover the header: Back leaves the chat while a notice shows.
        (compose.activity.application as ZeronApplication).model.toast("Forking…")
        compose.onNodeWithContentDescription("Back").performClick()
        // "New project" is only offered on the home screen, so its appearance shows that Back left
        // the chat.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("New project").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun askShowsTheQuestionAndTheAnswerShowsInTheTranscript() {
        openSession("Paint the shed")
        // The "/ask" command makes the host ask a question, shown in the panel tagged
        // question-panel, with the rest of the text as the question.
        send("/ask which colour")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("question-panel").fetchSemanticsNodes().isNotEmpty() }
        // "Wait for me" is one of the answers the panel offers for this question.
        compose.onNodeWithText("Wait for me").performClick()
        waitForText("You answered “Wait for me” to “which colour”.")
        // Once the question is answered, the panel gives way to the composer again.
        compose.onNodeWithTag("composer-field").assertIsDisplayed()
    }

    @Test
    fun deleteAsksFirstThenReturnsHome() {
        val id = openSession("Mend the gate")
        compose.onNodeWithContentDescription("More").performClick()
        // The first Delete is the entry in the More menu, which opens the confirmation dialog.
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Delete session?").assertIsDisplayed()
        // This Delete is the dialog's confirm button. onNodeWithText fails when several nodes show
        // the same text, so the menu entry must be gone by now.
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Mend the gate").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("New project").assertIsDisplayed()
        val model = (compose.activity.application as ZeronApplication).model
        // The session is gone from the model as well as from the screen.
        assertNull(model.row(id))
    }

    @Test
    fun mentionedProjectFileOpensInTheTextSheet() {
        val folder = Files.createTempDirectory("orchard").toFile()
        File(folder, "notes").mkdir()
        // The mention picker lists files by their path inside the project, so this shows up as
        // "notes/pears.txt".
        File(folder, "notes/pears.txt").writeText("Conference pears ripen in October")
        openSession("Pick the pears", folder.path)
        // Typing "@" followed by part of a name asks for matching project files; "pe" matches
        // pears.txt.
        compose.onNodeWithTag("composer-field").performTextInput("@pe")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("notes/pears.txt").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("notes/pears.txt").performClick()
        // Writing goes on after the picked mention.
        send("ripe?")
        // Picking inserts "@notes/pears.txt " with a trailing space, so typing "ripe?" afterwards
        // gives the sent text "@notes/pears.txt ripe?".
        waitForText("You wrote “@notes/pears.txt ripe?”")
        // Text measures 0 wide under Robolectric's legacy graphics, so the mention's hit box is the point where
        // the bubble's text starts and ends, 28 dp from the row's right edge.
        compose.onNodeWithText("@notes/pears.txt ripe?").performTouchInput { click(Offset(width - 28.dp.toPx(), centerY)) }
        // The file's contents showing means the tap on the mention opened the text sheet.
        waitForText("Conference pears ripen in October")
    }

    @Test
    fun pickedImageIsAttachedAndSent() {
        openSession("Frame the photo")
        // The picker's photo: a PNG that the app reads as a stream (no content provider serves it).
        val photo = Uri.parse("content://photos/picked.png")
        // Encodes an 8 by 8 RGB image as PNG bytes in memory.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The shadow content resolver returns these bytes when the app opens the photo's URI.
        shadowOf(compose.activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        compose.onNodeWithContentDescription("Attach images").performClick()
        val activity = shadowOf(compose.activity)
        // Answers the request the attach button actually started, with RESULT_OK and the photo's
        // URI as data, as a picker would.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        // Attached images get names starting with "image-", and each one offers a "Remove <name>"
        // action in the composer.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Remove image-", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("composer-send").performClick()
        waitForText("Attached file: image-")
    }

    @Test
    fun nextRightAfterAPickDoesNotSkipTheFollowingQuestion() {
        // Receives whatever the panel submits. It stays null unless the panel reports answers.
        var answers: List<UserInputAnswer>? = null
        val questions = listOf(
            UserInputQuestion("colour", "Paint", "Which colour?", listOf("Red", "Blue"), false, null, false),
            UserInputQuestion("why", "Paint", "Why that colour?", emptyList(), false, null, true),
        )
        // Replaces MainActivity's content with the panel alone, so no session or host is involved.
        // The callback stores the submitted answers.
        compose.runOnUiThread { compose.activity.setContent { QuestionPanel(InputRequest("entry", "request", questions)) { answers = it } } }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Red").fetchSemanticsNodes().isNotEmpty() }
        // With auto-advance off, the clock moves only on explicit calls, so Next can be tapped
        // while the pick's own advance is still pending.
        compose.mainClock.autoAdvance = false
        // Next comes before the pick's auto-advance, which then must not act on the second question.
        compose.onNodeWithText("Red").performClick()
        // One frame lets the pick of "Red" register before Next is tapped.
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("Next").performClick()
        // Gives any delayed advance scheduled by the pick time to run, so a wrong extra step would
        // show up here.
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("Why that colour?").assertIsDisplayed()
        // No answers submitted means the second question was neither skipped nor answered along
        // the way.
        assertNull(answers)
    }
}
