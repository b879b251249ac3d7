/*
 * Builds the new-session screen and two helpers, one that starts a session and one that keeps the
 * draft. The screen holds the draft, the composer and the starting, created and cloudFailure flags
 * as remembered state. On each recomposition it works out the project, harness and model from the
 * draft, falling back to the first project and the first picker tab. create reads and writes those
 * same state holders: it creates the session on Cloud or on the project's host, sends the trimmed
 * composer text as the first message, and sets created before calling onCreated. rememberDraft
 * runs on ON_STOP and writes the draft back into the model, or clears it once created is set.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.core.NewSessionDraft
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import sh.zeron.android.voice.VoiceNewSessionAccessory
import uniffi.zeron_core.BusyPolicy
import uniffi.zeron_core.NewSession
import uniffi.zeron_core.SendRequest
import uniffi.zeron_core.SessionTarget

/**
 * A new session: where it runs (a project of the workspace, or a Cloud project when Cloud is
 * offered), its agent and model from the model picker, and its first message. Start creates it,
 * sends the message and opens its chat; leaving keeps the draft for the next visit.
 */
@Composable
fun NewSessionScreen(
    model: AppModel,
    onBack: () -> Unit,
    onCreated: (String) -> Unit,
    onOpenBilling: () -> Unit,
    onOpenVoice: () -> Unit,
    onVoiceSettings: () -> Unit,
) {
    val client by model.client.collectAsState()
    val workspace by model.workspace.collectAsState()
    // The draft starts from the model's saved draft, or an empty one. The MutableState object
    // itself is handed to the helpers, so the value they write is the one the screen reads. create
    // sets it to null after a successful start.
    val draftState = remember { mutableStateOf<NewSessionDraft?>(model.newSessionDraft ?: NewSessionDraft()) }
    var draft by draftState
    // Once this is true, rememberDraft drops the saved draft instead of storing it.
    val created = remember { mutableStateOf(false) }
    val starting = remember { mutableStateOf(false) }
    val cloudFailure = remember { mutableStateOf<String?>(null) }
    // Built once with the draft's text. Later draft changes (project, harness, model) never reset
    // what is typed.
    val composer = remember { ComposerModel(draft?.text ?: "") }
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Kept when the app goes to the background, and when the screen is left.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so the observer is registered again if the owner changes.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) rememberDraft(model, composer, created, draftState)
        }
        lifecycle.addObserver(observer)
        DraftDisposable(lifecycle, observer, model, composer, created, draftState)
    }

    // Cloud projects are hidden unless Cloud is offered. For example, two local projects and one
    // Cloud project with Cloud not offered leave two projects.
    val projects = workspace?.projects.orEmpty().filter { !it.isCloud || model.cloudOffered }
    // A draft projectId that is not in the filtered list falls back to the first project. The
    // result is null when there are no projects at all.
    val project = projects.firstOrNull { it.id == draft?.projectId } ?: projects.firstOrNull()
    val runsOnCloud = project?.isCloud == true
    val tabs = rememberModelPickerTabs(client, project?.deviceId, runsOnCloud)
    // The draft's harness is kept while the tabs are still loading (null) or while some tab offers
    // it. Otherwise the first tab's harness is used. For example, draft harness A with tabs [B, C]
    // gives B. With an empty tab list the result is null.
    val harness = draft?.harness?.takeIf { h -> tabs == null || tabs.any { it.harness == h } } ?: tabs?.firstOrNull()?.harness
    // The model and its label are carried over only when the resolved harness is the draft's own.
    // This way a model picked for one agent is never sent with another.
    val choice = ModelChoice(harness, draft?.model.takeIf { harness == draft?.harness }, draft?.modelLabel.takeIf { harness == draft?.harness })
    // The chain is Cloud, then the project's device name, then the model's name for its deviceId,
    // then an empty string.
    val hostName = if (runsOnCloud) "Cloud" else project?.deviceName ?: project?.deviceId?.let { model.deviceName(it) } ?: ""
    var choosingProject by remember { mutableStateOf(false) }
    var picking by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()) {
            Row(Modifier.padding(start = 12.dp, top = 8.dp, end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                TonalCircleButton(ZIcons.back, "Back", onBack)
                Spacer(Modifier.width(12.dp))
                Text("New session", style = MaterialTheme.typography.titleLarge)
            }
            Row(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                ContextChip(
                    project?.name ?: "No project",
                    icon = { ZIcon(if (runsOnCloud) ZIcons.cloud else ZIcons.folder, null, Modifier.size(18.dp)) },
                    onClick = { choosingProject = true },
                ) {
                    val choices = { cloud: Boolean ->
                        projects.filter { it.isCloud == cloud }.map { p ->
                            MenuChoice(p.name, p.id == project?.id, if (cloud) null else p.deviceName) {
                                draft = (draft ?: NewSessionDraft()).copy(projectId = p.id)
                            }
                        }
                    }
                    // The Cloud section is added only when Cloud is offered. The Projects section
                    // is always shown, even when it is empty.
                    ChoiceMenu(
                        choosingProject,
                        { choosingProject = false },
                        listOfNotNull(
                            MenuSection("Projects", choices(false)),
                            if (model.cloudOffered) MenuSection("Cloud", choices(true)) else null,
                        ),
                    )
                }
            }
            if (project == null) {
                Text(
                    "No projects yet. Add one with New project on the home screen.",
                    Modifier.padding(horizontal = 24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Set by create when a Cloud start fails, and cleared when the next start begins.
            cloudFailure.value?.let {
                Text(it, Modifier.padding(horizontal = 24.dp), color = MaterialTheme.colorScheme.error)
            }
            Spacer(Modifier.weight(1f))
            if (starting.value) {
                Text("Starting…", Modifier.padding(horizontal = 24.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // A call to the computer: the stage, or the call's strip while one is live.
            VoiceNewSessionAccessory(model.voice, onOpenVoice, onVoiceSettings, Modifier.align(Alignment.CenterHorizontally).padding(16.dp))
            // Notices show above the composer, leaving the field and its send button free.
            SnackbarHost(snackbar)
            // The chat's composer: its send button starts the session.
            ComposerInput(
                model,
                composer,
                project,
                ComposerAction.Send,
                listOfNotNull(tabs?.firstOrNull { it.harness == harness }?.label ?: harness, choice.label ?: choice.model)
                    .joinToString(" · ").ifEmpty { "Host default" },
                { picking = true },
                CreateSessionAction(
                    model, runsOnCloud, choice, composer, onCreated, scope, draftState, model.cloud,
                    starting, snackbar, onOpenBilling, created, cloudFailure,
                ),
            )
        }
    }
    // onPick writes the harness, model id and label into the draft together. The note appears only
    // when the tabs have loaded and are empty, not while they are still null.
    if (picking) {
        ModelPickerSheet(
            tabs = tabs.orEmpty(),
            harness = harness ?: "",
            model = choice.model,
            host = hostName,
            hostIcon = if (runsOnCloud) ZIcons.cloud else ZIcons.laptop,
            note = if (tabs?.isEmpty() == true) "No agents are turned on on $hostName: the session starts with its default." else null,
            onPick = { agent, row ->
                draft = (draft ?: NewSessionDraft()).copy(harness = agent, model = row.id, modelLabel = row.label)
            },
            onDismiss = { picking = false },
        )
    }
}

/**
 * Starts the session: a Cloud start without credits goes to Billing; otherwise the session is
 * created where [draft] says with [choice], the composer's text is sent as its first message,
 * and [onCreated] opens it. A failed Cloud start is shown in [cloudFailure], a failed local one in
 * the [snackbar].
 */
internal fun create(
    model: AppModel,
    runsOnCloud: Boolean,
    choice: ModelChoice,
    composer: ComposerModel,
    onCreated: (String) -> Unit,
    scope: CoroutineScope,
    draft: MutableState<NewSessionDraft?>,
    cloud: CloudStore,
    starting: MutableState<Boolean>,
    snackbar: SnackbarHostState,
    onOpenBilling: () -> Unit,
    created: MutableState<Boolean>,
    cloudFailure: MutableState<String?>,
) {
    // With no client, nothing happens: no snackbar, and starting is left unchanged.
    val client = model.client.value ?: return
    val text = composer.text.trim()
    if (starting.value) return
    // Images alone are enough. Only a blank text with no images is rejected.
    if (text.isEmpty() && composer.images.isEmpty()) {
        scope.launch { snackbar.showSnackbar("Write the first message") }
        return
    }
    if (runsOnCloud && cloud.outOfCredits) {
        onOpenBilling()
        return
    }
    val project = model.workspace.value?.projects?.firstOrNull { it.id == draft.value?.projectId }
        ?: model.workspace.value?.projects?.firstOrNull { it.isCloud == runsOnCloud }
        ?: return
    starting.value = true
    cloudFailure.value = null
    scope.launch {
        val result = runCatching {
            val config = choice.config()
            // createCloudSession takes a non-null config. When the config is null (no harness),
            // even a Cloud project goes through createSession with a project target.
            val id = if (runsOnCloud && config != null) {
                client.createCloudSession(project.id, config, "", "")
            } else {
                client.createSession(NewSession(SessionTarget.Project(project.id), config, null, null, null))
            }
            // The session exists now: it opens even when its first message couldn't be sent, and
            // that message waits in its composer.
            runCatching { client.openSession(id).send(SendRequest(text, composer.images.map { it.outgoing }, null, BusyPolicy.QUEUE)) }
                .onFailure { model.drafts.save(id, text); model.toast(CloudStore.message(it)) }
            id
        }
        // Cleared before branching, so the Starting label goes away on success and on failure
        // alike.
        starting.value = false
        result.onSuccess {
            // created is set before onCreated runs, so the ON_STOP that follows leaving the screen
            // drops the draft instead of saving it.
            created.value = true
            draft.value = null
            onCreated(it)
        }.onFailure { e ->
            when {
                runsOnCloud && CloudStore.isOutOfCredits(e) -> onOpenBilling()
                // A Cloud failure is shown inline. Local failures fall through to a snackbar,
                // which suspends inside the launched coroutine.
                runsOnCloud -> cloudFailure.value = CloudStore.message(e)
                else -> snackbar.showSnackbar("Couldn't start the session: ${CloudStore.message(e)}")
            }
        }
    }
}

/** Keeps the screen's draft with its composer's text in [model], or drops it once the session was started. */
internal fun rememberDraft(
    model: AppModel,
    composer: ComposerModel,
    created: MutableState<Boolean>,
    draft: MutableState<NewSessionDraft?>,
) {
    // For example, draft projectId p with composer text "hi" is saved as a copy with text "hi". A
    // null draft becomes a new empty draft with that text. Once created is set, null is stored
    // instead.
    model.newSessionDraft = if (created.value) null else (draft.value ?: NewSessionDraft()).copy(text = composer.text)
}
