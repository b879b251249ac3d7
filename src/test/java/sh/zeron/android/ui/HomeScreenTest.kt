/*
 * Checks how the home screen groups sessions and how a new project is made from a folder of the
 * host. The first test creates a project and two sessions through the model's client and then
 * reads the home list. The other two fill the folder root named by ZERON_STANDIN_ROOT and go
 * through the New project dialog. That root is emptied first, so the dialog lists only the folders
 * the test creates.
 */
package sh.zeron.android.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.zeron.android.MainActivity
import sh.zeron.android.Onboarded
import sh.zeron.android.ZeronApplication
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule(order = 0)
    val onboarded = Onboarded()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun homeShowsSessionsUnderTheirGroups() {
        val model = (compose.activity.application as ZeronApplication).model
        val client = model.client.value!!
        val host = client.workspace().devices.single { it.isExecutionHost }
        val folder = Files.createTempDirectory("orchard").toFile()
        // createProject suspends, so it runs under runBlocking. The project's name on the home
        // screen is the folder's name.
        runBlocking { client.createProject(host.id, folder.path, false) }
        // single assumes this is the only project the client knows at this point.
        val project = client.projects().single()
        // One session targets the project and the other only the host, so each lands under a
        // different group.
        client.createSession(NewSession(SessionTarget.Project(project.id), null, null, null, "Prune the branches"))
        client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Water the lawn"))

        // Lets composition catch up with the sessions created through the client before reading
        // the screen.
        compose.waitForIdle()
        compose.onNodeWithText(folder.name).assertIsDisplayed()
        compose.onNodeWithText("Prune the branches").assertIsDisplayed()
        // Projectless sessions are grouped under "Home · " followed by the host's name.
        compose.onNodeWithText("Home · ${host.name}").assertIsDisplayed()
        compose.onNodeWithText("Water the lawn").assertIsDisplayed()
    }

    @Test
    fun newProjectFromAFolderOfTheHost() {
        // The stand-in lists folders from ZERON_STANDIN_ROOT (set by the build to target/standin-root).
        val root = java.io.File(System.getenv("ZERON_STANDIN_ROOT")).apply { deleteRecursively(); mkdirs() }
        // createTempDirectory adds a random suffix to "meadow", so the name is unique and findable
        // by exact text.
        val folder = Files.createTempDirectory(root.toPath(), "meadow").toFile()

        compose.onNodeWithContentDescription("New project").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(folder.name).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(folder.name).performClick()
        // The confirm label quotes the chosen folder's name in curly quotes, which shows the
        // folder was selected.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Use \u201c${folder.name}\u201d").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("use-folder").performClick()

        // The project's first session opens as a chat, headed by the project's name.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("composer-field").fetchSemanticsNodes().isNotEmpty() }
        // Substring match, since the chat header may show the project name along with other text.
        compose.onNodeWithText(folder.name, substring = true).assertIsDisplayed()
    }

    @Test
    fun newProjectDialogTellsRepositoriesFromPlainFolders() {
        val root = java.io.File(System.getenv("ZERON_STANDIN_ROOT")).apply { deleteRecursively(); mkdirs() }
        // A ".git" folder inside marks vineyard as a Git repository. pasture has none.
        java.io.File(root, "vineyard/.git").mkdirs()
        java.io.File(root, "pasture").mkdirs()

        compose.onNodeWithContentDescription("New project").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("pasture").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("vineyard") and hasContentDescription("Git repository")).assertIsDisplayed()
        // The `!` negates the matcher, so pasture must show without the "Git repository"
        // description.
        compose.onNode(hasText("pasture") and !hasContentDescription("Git repository")).assertIsDisplayed()
    }
}
