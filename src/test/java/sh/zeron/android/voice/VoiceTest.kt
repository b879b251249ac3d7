/*
 * Tests voice calls to the execution host from the running app under Robolectric. Before each test
 * the microphone is granted, animator durations are set to zero and the process lifecycle is moved
 * to RESUMED; callThisComputer then creates a session, opens its chat and presses the voice button
 * until the stage shows "Listening". From there the tests follow the stage's clock, leaving and
 * reopening it by deep link, mute and end with their tones, the foreground notification of
 * VoiceCallService and its actions, and the voice settings, which a newly built VoiceController
 * must read back.
 */
package sh.zeron.android.voice

import android.Manifest
import android.content.Intent
import android.media.SoundPool
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.platform.app.InstrumentationRegistry
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.R
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget

/** Calls to this computer through the started app, with the stand-in core and org.webrtc. */
@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    /**
     * Order 0 puts this rule outside the activity rule, so it is set up before the activity
     * starts.
     */
    @get:Rule(order = 0)
    val onboarded = Onboarded()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Getters: the application and its voice controller are read afresh on each use.
     */
    private val app get() = compose.activity.application as ZeronApplication
    private val voice get() = app.model.voice

    @Before
    fun microphoneGrantedAnimationsOff() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // As on a test device: the orb then draws still frames instead of animating forever.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Robolectric starts no content providers, so androidx.startup never starts ProcessLifecycleOwner:
        // the process is put in front here, as it is on a device while the app is open.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
    }

    /**
     * Waits up to 10 s for any node showing text.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** From a chat on this computer: its header's voice button calls the computer and opens the stage. */
    private fun callThisComputer() {
        // single requires exactly one execution host among the controller's devices.
        val host = voice.devices.value.single { it.isExecutionHost }
        val id = app.model.client.value!!.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Plan the day"))
        compose.runOnUiThread { app.model.launch.route = "chat:$id" }
        // The chat is opened from the route on the UI thread, so the voice button is waited for
        // before the click.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Talk to Codex").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Talk to Codex").performClick()
        waitFor("Listening")
    }

    @Test
    fun callToThisComputerConnectsAndItsLinkReopensTheStage() {
        callThisComputer()
        val host = voice.devices.value.single { it.isExecutionHost }.name
        compose.onNodeWithText(host).assertIsDisplayed()
        compose.onNodeWithText("0:00").assertIsDisplayed()
        // Both clocks move: the system clock by 65 s, which the stage shows as 1:05 (one minute,
        // five seconds), and the Compose main clock by 1 s so further frames are produced.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65))
        compose.mainClock.advanceTimeBy(1_000)
        waitFor("1:05")

        compose.onNodeWithContentDescription("Back to Zeron").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Listening").fetchSemanticsNodes().isEmpty() }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("zeron://voice"))
        // A VIEW intent for the voice link is handed to the running activity through onNewIntent,
        // as when the link is opened while the app is in front; the stage shows again.
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, link) }
        waitFor("Listening")
    }

    @Test
    fun muteReachesTheMediaAndEndClosesTheCall() {
        // The stand-in SoundPool loads nothing by itself: the tones are marked loaded, as a device does.
        val pool = CallSounds::class.java.getDeclaredField("pool").apply { isAccessible = true }
            .get(VoiceController::class.java.getDeclaredField("sounds").apply { isAccessible = true }.get(voice)) as SoundPool
        // Reflection reaches VoiceController's private sounds field and then its pool, so the test
        // marks the very SoundPool the call plays through.
        shadowOf(pool).notifyResourceLoaded(R.raw.voice_start, true)
        shadowOf(pool).notifyResourceLoaded(R.raw.voice_end, true)
        callThisComputer()

        compose.onNodeWithContentDescription("Mute microphone").performClick()
        // The core reports the call muted only once the media has muted the track.
        waitFor("Muted")
        assertTrue(voice.snapshot.value.state!!.muted)

        // No end tone yet while the call is live; End must play it.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.voice_end))
        compose.onNodeWithContentDescription("End call").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Muted").fetchSemanticsNodes().isEmpty() }
        assertFalse(voice.snapshot.value.live)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.voice_end))
        // Ending the call also stops the service: the next service Robolectric recorded as stopped
        // is VoiceCallService.
        assertEquals(VoiceCallService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun notificationShowsTheCallAndItsActionsMuteAndEndIt() {
        callThisComputer()
        // Starting the service posts its foreground notification for the current call, read back
        // through the shadow.
        val service = Robolectric.buildService(VoiceCallService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val host = voice.devices.value.single { it.isExecutionHost }.name
        assertEquals("Codex on $host", shadowOf(notification).contentTitle)
        assertEquals("Listening", shadowOf(notification).contentText)
        assertEquals(listOf("Mute", "End"), notification.actions.map { it.title.toString() })

        // Replays an action's PendingIntent: its saved intent is delivered to a new service
        // instance through onStartCommand.
        fun press(action: Int) {
            val intent = shadowOf(notification.actions[action].actionIntent).savedIntent
            Robolectric.buildService(VoiceCallService::class.java, intent).create().startCommand(0, 2)
        }
        press(0)
        waitFor("Muted")
        // Muted, its text says so once.
        val muted = Robolectric.buildService(VoiceCallService::class.java).create().startCommand(0, 3).get()
        assertEquals("Muted", shadowOf(shadowOf(muted).lastForegroundNotification).contentText)
        press(1)
        // waitForIdle runs inside each poll so the end action's effects are processed before live
        // is checked.
        compose.waitUntil(5_000) { compose.waitForIdle(); !voice.snapshot.value.live }
    }

    @Test
    fun newSessionScreensStartButtonCallsAndOpensTheStage() {
        compose.onNodeWithContentDescription("Session options").performClick()
        // The popup filter picks the menu item, as other nodes may also show "New session".
        compose.onNode(hasText("New session") and hasAnyAncestor(isPopup())).performClick()
        compose.onNodeWithContentDescription("Talk to Codex").performClick()
        waitFor("Listening")
    }

    @Test
    fun hostAndVoiceChosenInSettingsAreKeptAfterARestart() {
        compose.onNodeWithContentDescription("Session options").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Voice"))
        compose.onNodeWithText("Voice").performClick()
        val host = voice.devices.value.single { it.isExecutionHost }
        compose.onNodeWithText(host.name).performClick()
        compose.onNodeWithText("Style").performClick()
        compose.onNodeWithText("Sage").performClick()

        // A new controller over the same application acts as a restart: it must read back the host
        // id and the style, stored as "sage" though the option reads Sage.
        val restarted = VoiceController(app, app.model.client, app.model.workspace)
        compose.waitForIdle()
        assertEquals(host.id, restarted.selectedHost.value)
        assertEquals("sage", restarted.selectedStyle.value)
    }
}
