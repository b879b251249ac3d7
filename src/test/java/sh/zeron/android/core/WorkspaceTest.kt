package sh.zeron.android.core

import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import uniffi.zeron_core.BusyPolicy
import uniffi.zeron_core.ChatConfig
import uniffi.zeron_core.ClientEvent
import uniffi.zeron_core.ClientListener
import uniffi.zeron_core.ColorRole
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.CoreConfig
import uniffi.zeron_core.CoreException
import uniffi.zeron_core.Credentials
import uniffi.zeron_core.FaceRole
import uniffi.zeron_core.LayoutListener
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.OutgoingAttachment
import uniffi.zeron_core.PlatformMeasurer
import uniffi.zeron_core.RowKind
import uniffi.zeron_core.SandboxLevel
import uniffi.zeron_core.SearchField
import uniffi.zeron_core.SendRequest
import uniffi.zeron_core.SessionTarget
import uniffi.zeron_core.SubagentState
import uniffi.zeron_core.TextSystem
import uniffi.zeron_core.TranscriptView
import uniffi.zeron_core.UserInputAnswer
import uniffi.zeron_core.WidgetKind

/** The workspace and session jobs, through the bindings and the native stand-in. */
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

    // Every character is 8 units wide, so a 200-unit row wraps long text.
    private val measurer = object : PlatformMeasurer {
        override fun measure(face: FaceRole, size: Float, ligatures: Boolean, text: String) = 8f * text.length
        override fun measureRun(face: FaceRole, size: Float, ligatures: Boolean, text: String) =
            List(text.codePointCount(0, text.length)) { 8f }
    }
    private val frames = ArrayList<ULong>()

    @Test
    fun aSentMessageIsAnsweredAndAQuestionTakesItsAnswer() {
        val host = client.workspace().devices.single { it.isExecutionHost }
        val chat = client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Talk"))
        val handle = client.openSession(chat)
        val view = TranscriptView(TextSystem(emptyList(), measurer), object : LayoutListener {
            override fun frameReady(revision: ULong) { frames.add(revision) }
        })
        assertTrue(view.attach(client, chat))
        view.setViewport(200f, 1f)

        val photo = OutgoingAttachment("cat.jpg", "image/jpeg", byteArrayOf(1, 2, 3))
        handle.send(SendRequest("Look at https://example.com/x please\nsecond line", listOf(photo), null, BusyPolicy.QUEUE))
        val frame = view.frame()
        assertEquals(listOf(RowKind.USER, RowKind.ASSISTANT), (0u until frame.rowCount()).map { frame.placement(it)!!.kind })
        val reply = frame.messageText(1u)!!
        assertTrue(reply, reply.contains("“Look at https://example.com/x please”: 6 words on 2 lines"))
        assertTrue(reply, reply.contains("cat.jpg") && reply.endsWith("Link: https://example.com/x"))
        val mine = frame.display(0u)!!
        val image = mine.widgets.single().kind as WidgetKind.Image
        assertEquals(listOf<Byte>(1, 2, 3), runBlocking { client.readAttachment(host.id, image.reference) }.toList())
        assertTrue(mine.links.isNotEmpty() && mine.links.all { it.url == "https://example.com/x" } && mine.runs.any { it.color == ColorRole.LINK })
        assertTrue("wrapped at the width", mine.runs.map { it.baseline }.distinct().size > 2 && mine.runs.all { it.x + it.width <= 200f })
        assertEquals(reply.lines()[0], client.sessionRow(chat).preview)

        handle.send(SendRequest("/ask Which colour?", emptyList(), null, BusyPolicy.QUEUE))
        val ask = handle.composer().openInput!!
        assertEquals("Which colour?", ask.questions.single().question)
        assertEquals("Which colour?", client.sessionRow(chat).preview)
        handle.respondInput(ask.requestId, listOf(UserInputAnswer(ask.questions.single().id, listOf(ask.questions.single().options[1]))))
        assertNull(handle.composer().openInput)
        val last = view.frame()
        assertEquals(6u, last.rowCount())
        assertEquals(ask.questions.single().options[1], last.messageText(4u))
        assertTrue(last.plainText().contains("Which colour?"))
        assertEquals(6u, handle.transcriptStatus().entryCount)
        assertTrue(frames.size >= 4 && synchronized(events) { events.any { it is ClientEvent.ComposerChanged && it.chatId == chat } })
    }

    @Test
    fun sideChatsAndSubagentsHangUnderTheirSession() {
        val host = client.workspace().devices.single { it.isExecutionHost }
        val chat = client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Main"))
        val handle = client.openSession(chat)
        handle.send(SendRequest("/spawn count the tests", emptyList(), null, BusyPolicy.QUEUE))
        val started = handle.subagents().single()
        assertEquals("count the tests" to SubagentState.RUNNING, started.title to started.state)

        val side = client.createSideChat(chat)
        val fork = runBlocking { client.forkSideChat(chat) }
        assertEquals(listOf(side, fork), client.childSessions(chat).map { it.id })
        assertEquals(2u, client.openSession(fork).transcriptStatus().entryCount)  // the /spawn message and the reply
        client.closeSession(side)
        assertEquals(listOf(fork), client.childSessions(chat).map { it.id })

        val deadline = System.currentTimeMillis() + 10_000
        while (handle.subagents().single().state == SubagentState.RUNNING && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(SubagentState.DONE, handle.subagents().single().state)
        val view = TranscriptView(TextSystem(emptyList(), measurer), object : LayoutListener {
            override fun frameReady(revision: ULong) {}
        })
        assertTrue(view.attachSubagent(client, chat, started.docId!!, true))
        val log = view.frame().plainText()
        assertTrue(log, log.startsWith("count the tests") && log.contains("Finished “count the tests”"))
    }

    @Test
    fun aNewSessionRunsTheChosenModelAndSearchFindsItsMessages() = runBlocking {
        val host = client.workspace().devices.single { it.isExecutionHost }
        val models = client.listModels(host.id, "codex")
        assertTrue(models.isNotEmpty())
        assertThrows(CoreException.Unsupported::class.java) { runBlocking { client.cloudModels(null) } }
        val config = ChatConfig("codex", models.last().id, null, emptyMap(), SandboxLevel.READ_ONLY)
        val chat = client.createSession(NewSession(SessionTarget.Projectless(host.id), config, null, null, "Planning"))
        client.openSession(chat).send(SendRequest("Check the Zeppelin schedule", emptyList(), null, BusyPolicy.QUEUE))
        client.createSession(NewSession(SessionTarget.Projectless(host.id), null, null, null, "Zeppelins"))

        assertEquals(models.last().label, client.sessionRow(chat).modelLabel)
        assertEquals(config, client.sessionConfig(chat))
        val hits = client.search("zEPPELIN", 10u)
        assertEquals(listOf("Zeppelins" to SearchField.TITLE, "Planning" to SearchField.MESSAGE), hits.map { it.session.title to it.field })
    }
}
