/*
 * Lists the agents of one chosen target, a computer that runs agents or Cloud, and lets the user
 * turn each agent on or off and open its accounts. The selected target is first taken from the
 * caller, then from a stored preference, then from the listed computers. A LaunchedEffect keyed on
 * that selection loads data: for a computer it fills maps keyed by device id, and for Cloud it
 * refreshes the cloud store. The rows read those maps. Switch changes go through setEnabled, Cloud
 * sign-ins go through startSignIn, and failures show as a dialog or a toast. Two top-level helpers
 * turn an account list into the status line each row shows.
 */
package sh.zeron.android.ui

import android.content.Context
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalButton
import sh.zeron.android.design.ZIcon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.core.signInToCloud
import sh.zeron.android.design.ZIcons
import sh.zeron.android.voice.platformIcon
import uniffi.zeron_core.DeviceAccountInfo
import uniffi.zeron_core.HarnessInfo
import uniffi.zeron_core.agentLoginRules
import kotlin.coroutines.cancellation.CancellationException

/// Providers: a pill row picks one computer (or Cloud), and the list below
/// shows that target's agents — turn them on or off and open their accounts.

private const val CLOUD = "cloud"

/// The selected pill is stored under this key so it is picked again on the
/// next visit.
private val ProvidersPrefsFile = "settings"
/**
 * Read only when the selected state is first created, and written by select with apply, so the
 * save to disk is not waited for.
 */
private val ProvidersDeviceKey = "providersDevice"

/**
 * target preselects a pill, onOpenAccounts receives either AccountsTarget.Device or
 * AccountsTarget.Cloud, and onOpenCloud is reached only from the placeholder row shown when Cloud
 * has no computers.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ProvidersScreen(
    model: AppModel,
    target: String?,
    onBack: () -> Unit,
    onOpenAccounts: (AccountsTarget) -> Unit,
    onOpenCloud: () -> Unit,
) {
    val ctx = LocalContext.current
    // The host View serves as the haptics source, since performHapticFeedback is called on it
    // directly.
    val haptics = LocalView.current
    val scope = rememberCoroutineScope()
    // Both flows are collected as state, so a new workspace or a new client recomposes the screen,
    // and a new client also restarts the LaunchedEffect below.
    val workspace by model.workspace.collectAsState()
    val client by model.client.collectAsState()
    val cloud = model.cloud

    val prefs = remember {
        ctx.getSharedPreferences(ProvidersPrefsFile, Context.MODE_PRIVATE)
    }
    // Only execution hosts get a pill, and a null workspace gives an empty list, which makes Cloud
    // the default choice.
    val devices = workspace?.devices.orEmpty().filter { it.isExecutionHost }
    // Decides whether the Cloud pill appears and whether CloudAgentRows lists agents or shows its
    // placeholder.
    val offeredForCloud = model.cloudOffered
    // remember has no keys, so this choice is computed once; a later change to target or to the
    // device list does not reselect, apart from the Cloud fallback below.
    var selected by remember {
        mutableStateOf(
            // The caller's target wins; a stored choice counts only while that
            // computer is still listed. Otherwise the first online computer,
            // then the first computer, then Cloud.
            target
                ?: prefs.getString(ProvidersDeviceKey, null)
                    ?.takeIf { stored -> stored == CLOUD || devices.any { it.id == stored } }
                ?: devices.firstOrNull { it.online }?.id
                ?: devices.firstOrNull()?.id
                ?: CLOUD
        )
    }
    // Cloud is selected but not available while computers exist: fall back
    // to the first computer.
    if (selected == CLOUD && !model.isDemo && cloud.info != null &&
        !cloud.available && devices.isNotEmpty()
    ) {
        // Assigning state during composition triggers another pass, and because selected is then
        // no longer CLOUD the condition stops holding. This fallback is not written to prefs.
        selected = devices.first().id
    }
    val cloudSelected = selected == CLOUD
    val device = devices.firstOrNull { it.id == selected }
    // For an id that is not among the listed execution hosts, such as a caller's target, the name
    // is asked of the model instead.
    val deviceName = if (cloudSelected) "Cloud" else device?.name ?: model.deviceName(selected)
    // Cloud always counts as online, while an id missing from the list counts as offline.
    val online = cloudSelected || device?.online == true

    // Agent ids whose on/off switch is waiting for the computer's answer.
    val toggling = remember { mutableStateMapOf<String, Boolean>() }
    // Agent lists per device id; a missing entry means not loaded yet and shows the Loading row,
    // while an empty list shows the No agents row.
    val harnesses = remember { mutableStateMapOf<String, List<HarnessInfo>>() }
    // Per-computer account lists, and the error of the last failed read.
    val deviceAccounts = remember { mutableStateMapOf<String, List<DeviceAccountInfo>>() }
    // An entry is removed once a later read for that computer succeeds.
    val accountsErrors = remember { mutableStateMapOf<String, String>() }
    // Holds the login of the Cloud agent whose sign-in is running, and blocks a second sign-in
    // while it is set.
    var signingIn by remember { mutableStateOf<String?>(null) }
    // Title and message for the failure dialog at the end of the screen.
    var toggleError by remember { mutableStateOf<Pair<String, String>?>(null) }
    var refreshing by remember { mutableStateOf(false) }

    // Does nothing without a client or when the target is not a listed computer that is online.
    // CancellationException is rethrown so that a cancelled load, for example when the selection
    // changes, is not shown as an error.
    suspend fun loadAccounts(target: String) {
        val c = client ?: return
        if (devices.firstOrNull { it.id == target }?.online != true) return
        try {
            deviceAccounts[target] = c.deviceAgentAccounts(target)
            accountsErrors.remove(target)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            accountsErrors[target] = CloudStore.message(e)
        }
    }

    // Cloud refreshes its own status and accounts; a computer's agents and
    // accounts are read from it, keeping what was shown when a read fails.
    suspend fun load(target: String) {
        if (target == CLOUD) {
            // Both start their reads and hand back the jobs, which are waited for so that a pull
            // to refresh spins until the reads end.
            val status = if (cloud.info == null) cloud.refresh() else null
            cloud.refreshAccounts()?.join()
            status?.join()
            return
        }
        val c = client ?: return
        // A failed read leaves the previous list in place, which is how an offline computer keeps
        // showing what it last reported.
        runCatching { c.listHarnesses(target) }.onSuccess { harnesses[target] = it }
        loadAccounts(target)
    }

    // Picking the pill that is already selected does nothing, so it causes no haptic tick and no
    // write.
    fun select(target: String) {
        if (target == selected) return
        haptics.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        selected = target
        prefs.edit().putString(ProvidersDeviceKey, target).apply()
    }

    /// Turns one agent on or off on the selected computer and shows the list
    /// it answers with; a failure is shown in a dialog.
    fun setEnabled(agent: HarnessInfo, enabled: Boolean) {
        val c = client ?: return
        // The device id is captured before launching, so the answer is stored under the computer
        // the switch belonged to even if the user picks another pill meanwhile.
        val deviceId = selected
        toggling[agent.id] = true
        scope.launch {
            try {
                harnesses[deviceId] = c.setHarnessEnabled(deviceId, agent.id, enabled)
                haptics.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toggleError = (if (enabled) "Couldn't turn it on" else "Couldn't turn it off") to CloudStore.message(e)
            } finally {
                toggling.remove(agent.id)
            }
        }
    }

    fun startSignIn(agent: CloudStore.Agent) {
        // signingIn records the agent's login, not its key, because CloudAgentRows compares
        // against agent.login to show the spinner.
        if (signingIn != null) return
        signingIn = agent.login
        scope.launch {
            try {
                model.signInToCloud(ctx, agent)
                haptics.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                model.toast(CloudStore.message(e))
            } finally {
                // Runs on success and on failure, so the spinner always clears and the account
                // count is reread afterwards.
                signingIn = null
                cloud.refreshAccounts()
            }
        }
    }

    // Restarting on either key cancels the previous load, which is why the loaders rethrow
    // CancellationException.
    LaunchedEffect(selected, client) { load(selected) }

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = {
            refreshing = true
            scope.launch {
                // refreshing stays true until load returns; for Cloud, load joins the refresh
                // jobs, so the indicator spins for the whole read.
                load(selected)
                refreshing = false
            }
        },
        modifier = Modifier.fillMaxSize(),
    ) {
    CloudPage(
        title = "Providers",
        subtitle = "Agents and their accounts on each device",
        onBack = onBack,
    ) {
        item("devices") {
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (dev in devices) {
                    Pill(
                        "${dev.name}${if (dev.online) "" else " · offline"}",
                        dev.id == selected,
                        { select(dev.id) },
                        icon = platformIcon(dev),
                    )
                }
                // The Cloud pill always comes after the computer pills, and only when Cloud is
                // offered.
                if (offeredForCloud) {
                    Pill("Cloud", cloudSelected, { select(CLOUD) }, icon = ZIcons.cloud)
                }
            }
        }

        cloudSection(
            "Agents",
            when {
                cloudSelected -> "Cloud agents use the account marked in use. Signing in here stores the login in Cloud, not on this phone."
                !online -> "$deviceName is offline — showing what it last reported."
                else -> "Agents run with the logins on $deviceName. Switch accounts here; to add one, sign in from Zeron on that computer."
            },
            "agents-$selected",
        ) {
            if (cloudSelected) {
                CloudAgentRows(
                    model,
                    offeredForCloud,
                    signingIn,
                    ::startSignIn,
                    { onOpenAccounts(AccountsTarget.Cloud(it)) },
                    onOpenCloud,
                )
            } else {
                val agents = harnesses[selected]
                if (agents == null) {
                    CloudRow(0, 1, "Loading…", leading = { LoadingIndicator(Modifier.size(32.dp)) })
                } else {
                    val accounts = deviceAccounts[selected]
                    val offeredCount = agents.count { it.offered }
                    // Installed agents come first, then agents sort by label; an installed agent
                    // labelled B and an uninstalled one labelled A show as B, then A.
                    val sorted = agents.sortedWith(compareBy<HarnessInfo>({ if (it.installed) 0 else 1 }, { it.label }))
                    sorted.forEachIndexed { index, agent ->
                        val mine = accounts.orEmpty().filter { it.harness == agent.id }
                        // Remembered per agent id, so the rules are not recomputed on every
                        // recomposition.
                        val rules = remember(agent.id) { agentLoginRules(agent.id) }
                        // Checked in order: an uninstalled agent always reads Not installed.
                        // Loaded accounts give a summary; for example, two accounts with one
                        // active email shows "email · 2 accounts". Otherwise the row shows the
                        // last read error, or Installed or Offline.
                        val summary = when {
                            !agent.installed -> "Not installed"
                            accounts != null -> accountSummary(
                                mine.firstOrNull { it.active }?.let { deviceAccountTitle(it) },
                                mine.size,
                                rules.signsIn,
                            )
                            else -> accountsErrors[selected] ?: if (online) "Installed" else "Offline"
                        }
                        // Decides both the chevron and the click, so a row opens only for
                        // installed agents that can sign in or already have accounts.
                        val opens = agent.installed && (rules.signsIn || mine.isNotEmpty())
                        CloudRow(
                            index,
                            sorted.size,
                            agent.label,
                            summary,
                            leading = {
                                Box(Modifier.alpha(if (agent.installed) 1f else 0.45f)) {
                                    AgentTile(agent.id)
                                }
                            },
                            trailing = {
                                if (toggling[agent.id] == true) {
                                    LoadingIndicator(Modifier.size(32.dp))
                                } else {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Switch(
                                            checked = agent.installed && agent.offered,
                                            onCheckedChange = { setEnabled(agent, it) },
                                            // The last offered agent can't be turned off.
                                            enabled = online && agent.installed && (!agent.offered || offeredCount > 1),
                                        )
                                        if (opens) Chevron()
                                    }
                                }
                            },
                            titleColor = if (agent.installed) Color.Unspecified else MaterialTheme.colorScheme.outline,
                            onClick = if (opens) ({
                                // The selected id and name are passed along, so the accounts
                                // screen works on the computer shown here.
                                onOpenAccounts(AccountsTarget.Device(selected, deviceName, agent.id, agent.label))
                            }) else null,
                        )
                    }
                    if (sorted.isEmpty()) {
                        CloudRow(
                            0,
                            1,
                            "No agents",
                            if (online) "$deviceName hasn't reported any agents." else "$deviceName is offline.",
                        )
                    }
                }
            }
        }
    }
    }

    // Shown when turning an agent on or off fails.
    val p = toggleError
    // Drawn outside PullToRefreshBox, so the dialog is not part of the scrolling list.
    if (p != null) {
        AlertDialog(
            onDismissRequest = { toggleError = null },
            confirmButton = { TextButton(onClick = { toggleError = null }) { Text("OK") } },
            title = { Text(p.first) },
            text = { Text(p.second) },
        )
    }
}

/// Cloud's agents with their account status. Without computers (and outside
/// the demo) there is nothing to run them on, so only a placeholder row shows,
/// which opens Cloud.
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun CloudAgentRows(
    model: AppModel,
    offered: Boolean,
    signingIn: String?,
    onSignIn: (CloudStore.Agent) -> Unit,
    onOpen: (CloudStore.Agent) -> Unit,
    onOpenCloud: () -> Unit,
) {
    val cloud = model.cloud
    // The placeholder shows Loading until the cloud status has been read, then offers to open
    // Cloud.
    if (!offered && !model.isDemo) {
        if (cloud.info == null) {
            CloudRow(0, 1, "Loading…", leading = { LoadingIndicator(Modifier.size(32.dp)) })
        } else {
            CloudRow(
                0,
                1,
                "No computers yet",
                "Install Zeron on a computer to run agents and manage their accounts here.",
                leading = { ZIcon(ZIcons.cloud, contentDescription = null) },
                trailing = { Chevron() },
                onClick = onOpenCloud,
            )
        }
        return
    }
    CloudStore.agents.forEachIndexed { index, agent ->
        val count = cloud.accounts[agent.login].orEmpty().size + cloud.accounts[agent.key].orEmpty().size
        val busy = signingIn == agent.login
        // Builds the active account's label from its email, or the agent's key name for a key
        // account without an email, followed by its plan. An empty result becomes null, so
        // accountSummary falls back to a count.
        val active = cloud.activeAccount(agent)?.let { a ->
            listOfNotNull(a.email ?: if (a.kind == "key") agent.keyName else null, a.plan)
                .joinToString(" · ")
                .ifEmpty { null }
        }
        CloudRow(
            index,
            CloudStore.agents.size,
            agent.name,
            if (busy) "Finishing sign-in…" else accountSummary(active, count),
            leading = { AgentTile(agent.harness) },
            trailing = when {
                busy -> ({ LoadingIndicator(Modifier.size(32.dp)) })
                count == 0 -> ({ FilledTonalButton(onClick = { onSignIn(agent) }) { Text("Sign in") } })
                else -> null
            },
            onClick = { onOpen(agent) },
        )
    }
}

/**
 * Uses the first value present: email, then display name, then API key or Account depending on
 * whether it is a key.
 */
fun deviceAccountTitle(a: DeviceAccountInfo): String =
    a.email ?: a.displayName ?: if (a.apiKey) "API key" else "Account"

/// Status line for an agent's accounts: the active one (with the count when
/// there are more), a bare count, or "No account" when [showsNone] is set.
fun accountSummary(active: String?, count: Int, showsNone: Boolean = true): String? = when {
    // accountSummary("a", 3) gives "a · 3 accounts", and accountSummary(null, 0, false) gives
    // null, so the row has no subtitle. Device rows pass rules.signsIn here, so agents that cannot
    // sign in never read No account.
    active != null && count > 1 -> "$active · $count accounts"
    active != null -> active
    count == 0 -> if (showsNone) "No account" else null
    count == 1 -> "1 account"
    else -> "$count accounts"
}
