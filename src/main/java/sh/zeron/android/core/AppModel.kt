package sh.zeron.android.core

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import sh.zeron.android.voice.VoiceController
import uniffi.zeron_core.ClientEvent
import uniffi.zeron_core.ClientListener
import uniffi.zeron_core.Connectivity
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.CoreConfig
import uniffi.zeron_core.Credentials
import uniffi.zeron_core.ProjectView
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.SubagentRow
import uniffi.zeron_core.WorkspaceSnapshot
import uniffi.zeron_core.authProductionEdgeUrl

/** Sessions of one project, or of one device's home folder, in list order. */
class ProjectGroup(val key: String, val name: String, val rows: List<SessionRow>)

/**
 * The app's state: the core client and what it reports, the stores built on it, and the
 * session actions the screens call.
 */
class AppModel(private val app: Application) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _client = MutableStateFlow<CoreClient?>(null)
    /** The live core client; null while signed out. */
    val client: StateFlow<CoreClient?> = _client
    private val _workspace = MutableStateFlow<WorkspaceSnapshot?>(null)
    val workspace: StateFlow<WorkspaceSnapshot?> = _workspace
    private val _connectivity = MutableStateFlow<Connectivity?>(null)
    val connectivity: StateFlow<Connectivity?> = _connectivity
    private val _sessionEvents = MutableSharedFlow<String>(extraBufferCapacity = 64)
    /** Chat ids whose session or composer changed. */
    val sessionEvents: Flow<String> = _sessionEvents
    private val _toasts = MutableSharedFlow<Toast>(extraBufferCapacity = 8)
    val toasts: Flow<Toast> = _toasts
    /** Bumped on each workspace or session change; the companion reads below depend on it. */
    private var changes by mutableIntStateOf(0)
    private val freshSideChats = mutableSetOf<String>()

    val browser = BrowserReturns()
    val cloud = CloudStore(scope, { client.value }, workspaceChanged = { refreshWorkspace() })
    val terminals = TerminalStore(app) { client.value }
    /** The appearance choice and the wallpaper photo, kept across starts. */
    val appearance = AppearanceStore(app)
    val wallpaper = WallpaperStore(app)
    /** Voice calls to a computer: the one live call, its stage and its preferences. */
    val voice = VoiceController(app, client, workspace)
    /** A route to open once the UI is up: chat:<id>, new, search, archived, settings … */
    val launch = Launch()

    /** Chats on screen now. */
    val openChats = mutableSetOf<String>()
    /** For each open chat, appends text to its composer. */
    val composerSinks = mutableMapOf<String, (String) -> Unit>()
    /** Unsent composer text per chat, kept across starts. */
    val drafts = Drafts(app)
    /** The new-session screen's unsent draft, kept while the app runs. */
    var newSessionDraft: NewSessionDraft? = null

    val isDemo: Boolean get() = client.value?.isDemo() == true
    /** Whether Cloud is offered as a place to run agents: once its status says it is available. */
    val cloudOffered: Boolean get() = cloud.available

    class Drafts(context: Context) {
        private val prefs = context.getSharedPreferences("drafts", Context.MODE_PRIVATE)
        fun load(chatId: String): String = prefs.getString(chatId, null) ?: ""
        fun save(chatId: String, text: String) {
            prefs.edit().apply { if (text.isEmpty()) remove(chatId) else putString(chatId, text) }.apply()
        }
    }

    class Launch {
        var route by mutableStateOf<String?>(null)
    }

    private val listener = object : ClientListener {
        // Called on the core's thread; the flows are updated on the main thread.
        override fun onEvent(event: ClientEvent) {
            scope.launch {
                if (event is ClientEvent.WorkspaceChanged || event is ClientEvent.SessionChanged) changes++
                when (event) {
                    is ClientEvent.WorkspaceChanged -> refreshWorkspace()
                    is ClientEvent.SessionChanged -> _sessionEvents.emit(event.chatId)
                    is ClientEvent.ComposerChanged -> _sessionEvents.emit(event.chatId)
                    is ClientEvent.ConnectivityChanged -> _connectivity.value = event.connectivity
                    is ClientEvent.AuthRefreshed -> Unit
                    is ClientEvent.AuthExpired -> signOut(event.reason)
                }
            }
        }
    }

    init {
        val prefs = app.getSharedPreferences("device", Context.MODE_PRIVATE)
        val deviceId = prefs.getString("id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        val config = CoreConfig(
            edgeUrl = authProductionEdgeUrl(),
            dataDir = app.filesDir.absolutePath,
            deviceId = deviceId,
            deviceName = Build.MODEL,
            platform = "android",
            appVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "",
        )
        // There is no sign-in flow yet: the app starts as a local user.
        _client.value = CoreClient(config, Credentials.Dev(userId = "local", orgId = "local"), listener)
        _connectivity.value = _client.value?.connectivity()
        refreshWorkspace()
    }

    private fun refreshWorkspace() {
        _workspace.value = client.value?.workspace()
    }

    /** Ends the session: the stores forget the client's state and the client shuts down. */
    private fun signOut(reason: String) {
        val old = _client.value ?: return
        _client.value = null
        cloud.reset()
        terminals.signOut()
        _workspace.value = null
        old.shutdown()
        toast(reason)
    }

    fun onForeground() { client.value?.onForeground() }
    fun onBackground() { client.value?.onBackground() }

    /** Adds text to a chat's composer: the open one, else its saved draft. */
    fun appendToComposer(chatId: String, text: String) {
        composerSinks[chatId]?.invoke(text) ?: drafts.save(chatId, drafts.load(chatId) + text)
    }

    fun toast(message: String) { _toasts.tryEmit(Toast(message)) }

    /** Re-reads the workspace; returns once it is current. */
    suspend fun refresh() { refreshWorkspace() }

    fun row(chatId: String): SessionRow? = runCatching { client.value?.sessionRow(chatId) }.getOrNull()

    fun deviceName(deviceId: String): String =
        workspace.value?.devices?.firstOrNull { it.id == deviceId }?.name ?: deviceId

    /** Runs one change on the client; a failure is shown as a toast. */
    private fun act(change: (CoreClient) -> Unit) {
        val client = client.value ?: return
        runCatching { change(client) }.onFailure { toast(CloudStore.message(it)) }
    }

    fun markSeen(chatId: String) = act { it.markSeen(chatId) }
    fun archive(chatId: String) = act { it.archiveSession(chatId) }
    fun unarchive(chatId: String) = act { it.unarchiveSession(chatId) }
    fun rename(chatId: String, title: String) = act { it.renameSession(chatId, title) }
    fun setPinned(chatId: String, pinned: Boolean) =
        act { if (pinned) it.pinSession(chatId) else it.unpinSession(chatId) }
    /** Places a pin between two neighbours; a missing neighbour is the list's end. */
    fun movePin(chatId: String, after: String?, before: String?) =
        act { it.movePin(chatId, after ?: "", before ?: "") }
    fun delete(chatId: String) = act { it.deleteSession(chatId) }

    /** Fires when a chat's companions may have changed: its terminals, side chats or sessions. */
    val folderWatchDirty: Flow<Any?> = merge(terminals.changes, sessionEvents, workspace)

    /** The subagents a chat's agent started, as its session reports them (snapshot-backed). */
    fun sessionSubagents(chatId: String): List<SubagentRow> {
        changes
        return runCatching { client.value?.let { (it.session(chatId) ?: it.openSession(chatId)).subagents() } }
            .getOrNull().orEmpty()
    }

    /** The side chats started from a chat (snapshot-backed). */
    fun sideChats(chatId: String): List<SessionRow> {
        changes
        return runCatching { client.value?.childSessions(chatId) }.getOrNull().orEmpty()
    }

    /** How far a chat's transcript has got: entries delivered and whether a turn runs. */
    class TranscriptProgress(val delivered: UInt, val turnInFlight: Boolean)

    fun transcript(chatId: String): TranscriptProgress {
        changes
        val status = runCatching { client.value?.session(chatId)?.transcriptStatus() }.getOrNull()
        return TranscriptProgress(status?.entryCount ?: 0u, status?.working == true)
    }

    /** Starts a side chat under a chat; null when that fails. */
    fun createSideChat(parentId: String): String? {
        val id = runCatching { client.value?.createSideChat(parentId) }.getOrNull() ?: return null
        freshSideChats += id
        changes++
        return id
    }

    fun isFreshSideChat(chatId: String): Boolean = chatId in freshSideChats
    fun forgetFreshSideChat(chatId: String) { freshSideChats -= chatId }

    /** Copies a chat's messages into a new side chat; throws the core's error. */
    suspend fun forkSideChat(chatId: String): String {
        val client = client.value ?: throw IllegalStateException("Signed out")
        return client.forkSideChat(chatId).also { changes++ }
    }

    /** Removes a side chat and all of its history. */
    fun closeSideChat(chatId: String) {
        act { it.closeSession(chatId) }
        freshSideChats -= chatId
        changes++
    }
}

/**
 * Groups session rows by project (using the project's group key and name when
 * known), or by device for rows without a project. Groups keep the order in
 * which they first appear in [rows].
 */
fun projectGroups(rows: List<SessionRow>, projects: List<ProjectView>): List<ProjectGroup> {
    val byId = HashMap<String, ProjectView>()
    for (view in projects) {
        // When ids repeat, the first view wins.
        byId.putIfAbsent(view.id, view)
    }
    val groups = LinkedHashMap<String, Pair<String, MutableList<SessionRow>>>()
    for (row in rows) {
        val project = row.project
        // The prefixes keep a project id and a device id with the same text in separate groups.
        val (key, name) = if (project != null) {
            val view = byId[project.id]
            "project:" + (view?.groupKey ?: project.id) to (view?.groupName ?: project.name)
        } else {
            "home:" + row.deviceId to (row.deviceName?.let { "Home · $it" } ?: "Home")
        }
        // A group's name comes from its first row. Later rows never rename it.
        groups.getOrPut(key) { name to ArrayList() }.second.add(row)
    }
    return groups.map { (key, value) -> ProjectGroup(key, value.first, value.second) }
}
