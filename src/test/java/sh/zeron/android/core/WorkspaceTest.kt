package sh.zeron.android.core

import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import uniffi.zeron_core.ClientEvent
import uniffi.zeron_core.ClientListener
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.CoreConfig
import uniffi.zeron_core.CoreException
import uniffi.zeron_core.Credentials
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SessionTarget

/** The workspace jobs, through the bindings and the native stand-in. */
class WorkspaceTest {
    private val events = ArrayList<ClientEvent>()
    private val client = CoreClient(
        CoreConfig("http://localhost", Files.createTempDirectory("data").toString(), "phone-1", "Phone", "android", "1.0"),
        Credentials.Dev(userId = "u1", orgId = "o1"),
        object : ClientListener {
            override fun onEvent(event: ClientEvent) { synchronized(events) { events.add(event) } }
        },
    )

    @Test
    fun sessionsGroupUnderTheirProjectAndTheirHost() = runBlocking {
        val host = client.workspace().devices.single { it.isExecutionHost }
        val folder = Files.createTempDirectory("alpha").toFile()
        val inProject = client.createProject(host.id, folder.path, false)
        val homeless = client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Loose"))

        val ws = client.workspace()
        val rows = ws.projects.flatMap { it.sessions } + ws.projectless
        val groups = projectGroups(rows, ws.projects)

        assertEquals(listOf(folder.name, "Home · ${host.name}"), groups.map { it.name })
        assertEquals(listOf(listOf(inProject), listOf(homeless)), groups.map { g -> g.rows.map { it.id } })
        assertEquals(listOf("u1", "o1"), listOf(client.userId(), client.orgId()))
        // Announced once after construction and once per change.
        assertTrue(events.filterIsInstance<ClientEvent.WorkspaceChanged>().map { it.revision }.containsAll(listOf(1uL, 3uL)))
    }

    @Test
    fun unknownChatIsNotFound() {
        val e = assertThrows(CoreException.NotFound::class.java) { client.sessionRow("no-such-chat") }
        assertTrue(e.reason.contains("no-such-chat"))
    }
}
