/*
 * Runs the app from a first start, with no Onboarded rule, so the welcome steps show. It checks
 * the steps, the dark appearance and a photo wallpaper, and that each survives a restart. restart
 * calls the application's onCreate again on the UI thread, which builds a new model over the same
 * stored files. It then recreates the activity, so anything still shown afterwards must have been
 * read back from storage.
 */
package sh.zeron.android.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.zeron.android.MainActivity
import sh.zeron.android.ZeronApplication

/** The welcome steps on a first start, and the appearance they set, across restarts. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Re-read on each use, since restart recreates the activity.
     */
    private val app get() = compose.activity.application as ZeronApplication

    /** Starts the app again over the same files: a new model, then a new activity. */
    private fun restart() {
        compose.runOnUiThread { app.onCreate() }
        // Recreate only after the new model exists, so the new activity reads what was stored.
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
    }

    @Test
    fun firstStartWalksTheStepsAndASecondStartAfterDoneGoesHome() {
        compose.onNodeWithText("Step 1 of 5").assertIsDisplayed()
        // From "Step 1 of 5", four taps of Next reach step 5. The loop checks each step's label on
        // the way.
        for (step in 2..5) {
            compose.onNodeWithText("Next").performClick()
            compose.onNodeWithText("Step $step of 5").assertIsDisplayed()
        }
        // A fifth Next, on step 5, leads past the numbered steps to the finish page.
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("You're all set").assertIsDisplayed()
        compose.onNodeWithText("Go to sessions").performClick()
        compose.onNodeWithText("Sessions").assertIsDisplayed()

        restart()
        compose.onNodeWithText("Sessions").assertIsDisplayed()
        // A count of 0 shows the welcome steps did not come back after the restart.
        compose.onAllNodesWithText("Step 1 of 5").assertCountEquals(0)
    }

    @Test
    fun darkChosenInAppearanceStaysAfterARestart() {
        // The page title is drawn in the theme's colour on the background: light text when dark.
        fun dark(): Boolean {
            val layouts = mutableListOf<TextLayoutResult>()
            // The GetTextLayoutResult action fills the given list with the title's text layout,
            // whose style carries the colour it is drawn in.
            compose.onNodeWithText("Appearance").performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
            // Luminance above 0.5 means light text, which the theme uses on a dark background.
            return layouts.single().layoutInput.style.color.luminance() > 0.5f
        }
        compose.onNodeWithText("Appearance").assertIsDisplayed()
        // A first start is not dark.
        assertFalse(dark())
        compose.onNodeWithText("Dark").performClick()
        compose.waitForIdle()
        assertTrue(dark())

        restart()
        assertTrue(dark())
        // Home, after the remaining steps, lies on the dark background as well.
        repeat(5) { compose.onNodeWithText("Next").performClick() }
        compose.onNodeWithText("Go to sessions").performClick()
        val title = compose.onNodeWithText("Sessions").fetchSemanticsNode().layoutInfo
        // Walks from the title's layout node up through every parent, collecting all their
        // modifiers.
        val painted = generateSequence(title) { it.parentInfo }.flatMap { it.getModifierInfo() }.map { it.modifier }
        // Some ancestor must paint the dark scheme's background. Modifiers are compared by
        // equality, so colour and shape must match exactly.
        assertTrue(Modifier.background(darkColorScheme().background) in painted)
    }

    @Test
    fun aPhotoSetAsWallpaperRendersFromTheStoreAfterARestart() {
        // A 6 by 4 RGB PNG in a temp file, so the stored width can be checked later.
        val photo = File.createTempFile("meadow", ".png").apply {
            ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", this)
        }
        // The photo option lies below the fold of the scrolling page.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Choose a photo"))
        compose.onNodeWithText("Choose a photo").performClick()
        val activity = shadowOf(compose.activity)
        val request = activity.nextStartedActivityForResult
        compose.runOnUiThread {
            // Answers the started picker request with RESULT_OK and a file URI to the photo.
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // Waits for the wallpaper's state to become set, which shows the photo was taken in before
        // the restart.
        compose.waitUntil(5_000) { app.model.wallpaper.state.value != null }

        restart()
        // After the restart, render reads the stored image: width 6 means the photo itself came
        // back from storage.
        val render = runBlocking { app.model.wallpaper.render(dark = false) }
        assertEquals(6, render?.image?.width)
        // Fails if no "Photo" entry can be scrolled to, which shows the page lists the photo as
        // the chosen wallpaper.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Photo"))
    }
}
