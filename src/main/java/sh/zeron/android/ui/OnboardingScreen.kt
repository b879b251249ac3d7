package sh.zeron.android.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ThemeMode
import sh.zeron.android.design.WallpaperHero
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import sh.zeron.android.voice.platformIcon
import uniffi.zeron_core.HarnessInfo

private fun onboardingPrefs(context: Context) = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)

/** Whether the welcome steps still have to be shown: until they are finished once on this device. */
internal fun shouldShowOnboarding(context: Context, model: AppModel): Boolean =
    !onboardingPrefs(context).getBoolean("finished", false)

/** Marks the welcome steps finished on this device, kept across starts. */
fun markOnboardingFinished(context: Context) {
    onboardingPrefs(context).edit().putBoolean("finished", true).apply()
}

/** Ends the welcome steps for good, then hands [openNewThread] on: a new session, or home. */
internal fun finish(context: Context, model: AppModel, onFinish: (Boolean) -> Unit, openNewThread: Boolean) {
    markOnboardingFinished(context)
    onFinish(openNewThread)
}

/**
 * The welcome steps, one page per [OnboardingStep], starting at [step] (a label; unknown or
 * missing starts at the first). Back and Next walk the steps in order; the last page finishes.
 */
@Composable
fun OnboardingScreen(model: AppModel, step: String?, onFinish: (Boolean) -> Unit) {
    val context = LocalContext.current
    var current by rememberSaveable { mutableStateOf(OnboardingStep.named(step) ?: OnboardingStep.entries.first()) }
    val done = remember(model, onFinish) { FinishHandler(context, model, onFinish) }
    val number = current.number
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        CloudPage(
            title = when (current) {
                OnboardingStep.Appearance -> "Appearance"
                OnboardingStep.Sync -> "Sync"
                OnboardingStep.Github -> "GitHub"
                OnboardingStep.Agents -> "Agents"
                OnboardingStep.Notifications -> "Notifications"
                OnboardingStep.Done -> "You're all set"
            },
            subtitle = if (number != null) "Step $number of ${OnboardingStep.TOTAL}" else null,
            onBack = null,
            modifier = Modifier.weight(1f),
        ) {
            when (current) {
                OnboardingStep.Appearance -> appearanceItems(model)
                OnboardingStep.Sync -> syncItems(model)
                OnboardingStep.Github -> gitHubItems(model)
                OnboardingStep.Agents -> agentItems(model)
                OnboardingStep.Notifications -> notificationItems()
                OnboardingStep.Done -> item("done") {
                    PageIntro("Start a session", "Pick a project and tell an agent what to do, or look around first.", Modifier.padding(16.dp))
                }
            }
        }
        // The step buttons stay below the page, whatever its length.
        Column(Modifier.navigationBarsPadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (current == OnboardingStep.Done) {
                PrimaryCapsule("New session", { done(true) })
                SecondaryCapsule("Go to sessions", { done(false) })
            } else {
                PrimaryCapsule("Next", { current = current.next })
            }
            current.previous?.let { TextButton({ current = it }, Modifier.fillMaxWidth(), content = backTextButtonLabel) }
        }
    }
}

/** The appearance choice: the theme mode, the wallpaper's colours, and the wallpaper photo. */
internal fun LazyListScope.appearanceItems(model: AppModel) {
    cloudSection("Theme") {
        val appearance by model.appearance.appearance.collectAsState()
        ThemeMode.entries.forEachIndexed { i, mode ->
            CloudRow(
                i, ThemeMode.entries.size, mode.name,
                trailing = { if (appearance.mode == mode) ZIcon(ZIcons.check, "Chosen") },
                onClick = { model.appearance.set(appearance.copy(mode = mode)) },
            )
        }
        CloudRow(
            0, 1, "Colours from the system wallpaper", leading = magicTileIcon,
            trailing = { Switch(appearance.dynamicColor, { model.appearance.set(appearance.copy(dynamicColor = it)) }) },
        )
    }
    cloudSection("Wallpaper", "Shown behind the voice stage.") {
        val scope = rememberCoroutineScope()
        val wallpaper by model.wallpaper.state.collectAsState()
        val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) scope.launch { setWallpaperPhoto(model.wallpaper, uri) }
        }
        if (wallpaper != null) {
            Box(Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(24.dp))) { WallpaperHero(model.wallpaper) }
        }
        CloudRow(0, 1, "Choose a photo", wallpaper?.label ?: "None", leading = imageTileIcon, onClick = { pick.launch("image/*") })
    }
}

/** Sync: the devices of the workspace, whose sessions this app shows. */
private fun LazyListScope.syncItems(model: AppModel) {
    cloudSection("Your devices", "Sessions and projects sync between this phone and your computers.") {
        val workspace by model.workspace.collectAsState()
        val devices = workspace?.devices.orEmpty()
        devices.forEachIndexed { i, device ->
            CloudRow(
                i, devices.size, device.name, if (device.online) "Online" else "Offline",
                leading = { IconTile(platformIcon(device)) },
            )
        }
    }
}

/** GitHub: connect an account for Cloud through [GitHubConnectSheet]. */
private fun LazyListScope.gitHubItems(model: AppModel) {
    cloudSection("GitHub", "Cloud works on your GitHub repositories.") {
        var connecting by remember { mutableStateOf(false) }
        val account = model.cloud.githubAccount
        if (account != null) {
            CloudRow(0, 1, account, leading = gitHubTileIconAlt, trailing = connectedLabel)
        } else {
            CloudRow(0, 1, "Connect GitHub", leading = gitHubTileIcon, onClick = { connecting = true })
        }
        if (connecting) {
            GitHubConnectSheet(model, onDismiss = { connecting = false }, onConnected = { model.cloud.refresh() })
        }
    }
}

/** Agents: each computer's agents, as Providers lists them. */
private fun LazyListScope.agentItems(model: AppModel) {
    cloudSection("Agents", "Turn agents on or off, and manage their accounts, in Providers.") {
        val workspace by model.workspace.collectAsState()
        val client by model.client.collectAsState()
        val hosts = workspace?.devices.orEmpty().filter { it.isExecutionHost }
        var agents by remember { mutableStateOf<List<Pair<String, HarnessInfo>>?>(null) }
        LaunchedEffect(client, hosts.map { it.id }) {
            val c = client ?: return@LaunchedEffect
            agents = hosts.flatMap { host -> runCatching { c.listHarnesses(host.id) }.getOrDefault(emptyList()).map { host.name to it } }
        }
        val list = agents
        if (list == null) {
            CloudRow(0, 1, "Loading…")
        } else {
            list.forEachIndexed { i, (host, agent) ->
                CloudRow(
                    i, list.size, agent.label, if (agent.installed) "Installed on $host" else "Not installed on $host",
                    leading = { AgentTile(agent.id) },
                )
            }
            if (list.isEmpty()) CloudRow(0, 1, "No agents", "No computer has reported any agents.")
        }
    }
}

/** Notifications: asks for the permission to post them (Android 13 and later). */
private fun LazyListScope.notificationItems() {
    cloudSection("Notifications", "Hear when an agent finishes or needs an answer.") {
        val context = LocalContext.current
        fun allowed() = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        var granted by remember { mutableStateOf(allowed()) }
        val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted = allowed() }
        CloudRow(
            0, 1, "Allow notifications",
            trailing = if (granted) ({ DoneLabel("Allowed") }) else null,
            onClick = if (granted) null else ({ ask.launch(Manifest.permission.POST_NOTIFICATIONS) }),
        )
    }
}
