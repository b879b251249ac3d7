package sh.zeron.android.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun homeShowsSessionsUnderTheirGroups() {
        val model = (compose.activity.application as ZeronApplication).model
        val client = model.client.value!!
        val host = client.workspace().devices.single { it.isExecutionHost }
        val folder = Files.createTempDirectory("orchard").toFile()
        runBlocking { client.createProject(host.id, folder.path, false) }
        val project = client.projects().single()
        client.createSession(NewSession(SessionTarget.Project(project.id), null, null, null, "Prune the branches"))
        client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Water the lawn"))

        compose.waitForIdle()
        compose.onNodeWithText(folder.name).assertIsDisplayed()
        compose.onNodeWithText("Prune the branches").assertIsDisplayed()
        compose.onNodeWithText("Home · ${host.name}").assertIsDisplayed()
        compose.onNodeWithText("Water the lawn").assertIsDisplayed()
    }
}
