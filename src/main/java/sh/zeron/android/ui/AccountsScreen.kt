/*
 * Manages one agent's accounts, chosen by parsing the route into a Cloud or a Device target. The
 * Cloud page reads accounts, usage and availability from model.cloud. It switches or forgets an
 * account through a launched change, saves an API key, and starts the sign-in through signInAgent.
 * The Device page loads the device's accounts through the client, keeping only the target harness.
 * Its switch and forget calls return the new list, and its sign-in runs through runSignIn. That
 * sign-in opens the provider's page in the browser, then either waits for a pasted code or polls
 * the device. On both pages the running sign-in job is held in state that SignJobDisposable
 * receives when the page leaves the composition, and a failed change is shown in FailureDialog
 * until it is dismissed.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.BrowserReturns
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.DeviceAccountInfo
import uniffi.zeron_core.LoginOptionInfo
import uniffi.zeron_core.UsageWindowInfo
import uniffi.zeron_core.agentLoginRules

/// The accounts of one agent ([AccountsTarget], from its [route]): a Cloud agent's accounts in
/// Cloud's vault, or a harness's logins on a device. Lists them with their usage, switches or
/// forgets one, saves an API key (Cloud) and signs in; [signIn] starts the sign-in at once.
@Composable
fun AccountsScreen(model: AppModel, route: String, signIn: Boolean, onBack: () -> Unit) {
    // The route is parsed once per route value; a route that names no agent gets a page with one
    // explanatory row.
    when (val target = remember(route) { AccountsTarget.parse(route) }) {
        is AccountsTarget.Cloud -> CloudAccounts(model, target, signIn, onBack)
        is AccountsTarget.Device -> DeviceAccounts(model, target, signIn, onBack)
        null -> CloudPage("Accounts", null, onBack) {
            cloudSection("Accounts") { CloudRow(0, 1, "No such agent", "This link doesn't name an agent's accounts.") }
        }
    }
}

/** Starts [work] as the page's one sign-in for [option]; while it runs [state] holds the option,
 *  after a failure also its message, so the page says what went wrong and stays usable. */
private fun CoroutineScope.runSignIn(job: MutableState<Job?>, state: MutableState<SignInState?>, option: String, work: suspend () -> Unit) {
    // Only one sign-in runs at a time: a call while the job is active is ignored, but once the job
    // has finished, failed or been cancelled a new one may start.
    if (job.value?.isActive == true) return
    // Set before launching, so the in-progress row appears at once.
    state.value = SignInState(option)
    job.value = launch {
        try {
            work()
            state.value = null
        } catch (e: CancellationException) {
            state.value = null
            throw e
        } catch (e: Exception) {
            // The option stays with the error text, so SignInStatus shows the failure; the message
            // being set also means the page no longer counts as busy.
            state.value = SignInState(option, CloudStore.message(e))
        }
    }
}

/** The usage windows of one account, or the error of its usage read. */
@Composable
private fun AccountUsage(windows: List<UsageWindowInfo>, error: String?) {
    // An account with no usage windows and no error adds nothing to the list.
    if (windows.isEmpty() && error == null) return
    Column(Modifier.fillMaxWidth().padding(horizontal = 28.dp, vertical = 8.dp)) {
        for (window in windows) UsageBar(window, Modifier.padding(vertical = 4.dp))
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium)
    }
}

/** The sign-in in progress (with Cancel) or its failure. */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun SignInStatus(state: SignInState?, onCancel: () -> Unit) {
    // No state shows nothing, a state without a message shows the running sign-in with Cancel, and
    // a state with a message shows the failure.
    when {
        state == null -> {}
        state.message == null -> CloudRow(
            0, 1, "Signing in…", state.option,
            leading = { LoadingIndicator(Modifier.size(32.dp)) },
            trailing = { TextButton(onClick = onCancel) { Text("Cancel") } },
        )
        else -> CloudRow(
            0, 1, "Couldn't sign in", state.message,
            leading = { ZIcon(ZIcons.warning, contentDescription = null) },
        )
    }
}

/** A failed switch or forget, until dismissed. */
@Composable
private fun FailureDialog(failure: MutableState<String?>) {
    // The dialog is shown for as long as failure holds a message; both dismissing and OK set it
    // back to null.
    val message = failure.value ?: return
    AlertDialog(
        onDismissRequest = { failure.value = null },
        confirmButton = { TextButton(onClick = { failure.value = null }) { Text("OK") } },
        title = { Text("Couldn't change the account") },
        text = { Text(message) },
    )
}

/** A Cloud agent's accounts in Cloud's vault: its sign-ins with their usage, and its API keys. */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun CloudAccounts(model: AppModel, target: AccountsTarget.Cloud, signIn: Boolean, onBack: () -> Unit) {
    val cloud = model.cloud
    val agent = target.agent
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val signJob = remember { mutableStateOf<Job?>(null) }
    // Holds the agent's login provider while a sign-in runs; signInAgent receives it along with
    // the rest of the sign-in inputs.
    val signingIn = remember { mutableStateOf<String?>(null) }
    val failure = remember { mutableStateOf<String?>(null) }
    var key by remember { mutableStateOf("") }
    var menu by remember { mutableStateOf<String?>(null) }
    // SignJobDisposable receives the job holder when the page leaves the composition.
    DisposableEffect(Unit) { SignJobDisposable(signJob) }

    // Guarded by signingIn rather than by the job's state: while signingIn holds a value, further
    // taps do nothing.
    fun startSignIn() {
        if (signingIn.value != null) return
        signingIn.value = agent.login
        signJob.value = scope.launch { signInAgent(model, context, agent, view, signingIn) }
    }
    // Errors other than cancellation go to the failure dialog; nothing here reloads the accounts
    // after the action.
    fun change(action: suspend () -> Unit) {
        scope.launch {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failure.value = CloudStore.message(e)
            }
        }
    }

    // Runs once per entry into the composition: Cloud info is fetched only if none is known, and
    // the accounts are always refreshed.
    LaunchedEffect(Unit) {
        if (cloud.info == null) cloud.refresh()
        cloud.refreshAccounts()
    }
    // Asked to sign in: once Cloud is known to be available, the sign-in starts by itself.
    var started by remember { mutableStateOf(!signIn) }
    // Re-runs each time cloud.available changes, so a sign-in asked for before availability is
    // known still starts once Cloud turns out to be available.
    LaunchedEffect(cloud.available) {
        if (!started && cloud.available) {
            started = true
            startSignIn()
        }
    }

    CloudPage(agent.name, "Cloud accounts", onBack) {
        val info = cloud.info
        // The cases are checked in order: an error counts only while no info has arrived, then
        // loading, then Cloud being unavailable, and only then the account lists.
        when {
            info == null && cloud.error != null -> cloudSection("Status", key = "error") {
                CloudRow(0, 1, "Couldn't reach Cloud", cloud.error, onClick = { cloud.refresh() })
            }
            info == null -> loadingItem()
            !info.available -> cloudSection("Status", key = "unavailable") {
                CloudRow(
                    0, 1, "Cloud isn't available", cloud.error ?: "This account can't use Cloud yet.",
                    leading = { ZIcon(ZIcons.cloud, contentDescription = null) },
                )
            }
            else -> {
                // Pairs each account with its provider, login accounts first. Example: two
                // sign-ins and one key give three rows numbered 0 to 2 out of 3.
                val saved = listOf(agent.login, agent.key).flatMap { provider -> cloud.accounts[provider].orEmpty().map { provider to it } }
                cloudSection("Accounts", "The account marked in use runs ${agent.name} in Cloud.", "accounts") {
                    if (saved.isEmpty()) CloudRow(0, 1, "No accounts", "Sign in or add an API key to run ${agent.name} in Cloud.")
                    saved.forEachIndexed { index, (provider, account) ->
                        val title = account.email ?: account.displayName ?: if (account.kind == "key") agent.keyName else "Account"
                        // Only the present parts are joined. Example: plan "Pro" on the active
                        // account gives "Pro · In use"; with none, the row has no detail.
                        val detail = listOfNotNull(
                            account.plan, account.organization,
                            "In use".takeIf { account.active }, "Needs signing in again".takeIf { account.needsReconnect },
                        ).joinToString(" · ").ifEmpty { null }
                        // The menu id is provider plus slot, so only the tapped row's menu opens
                        // and a tap elsewhere replaces it.
                        CloudRow(
                            index, saved.size, title, detail,
                            leading = { ZIcon(if (account.kind == "key") ZIcons.key else ZIcons.bot, contentDescription = null) },
                            trailing = {
                                if (account.active) ZIcon(ZIcons.check, contentDescription = "In use")
                                ActionMenu(
                                    open = menu == provider + account.slot,
                                    onDismiss = { menu = null },
                                    actions = listOfNotNull(
                                        MenuAction("Use this account", ZIcons.check) { change { cloud.activate(account, provider) } }
                                            .takeIf { !account.active },
                                        MenuAction("Forget", ZIcons.delete, destructive = true) { change { cloud.remove(account, provider) } },
                                    ),
                                )
                            },
                            onClick = { menu = provider + account.slot },
                        )
                        // Usage is read for sign-ins, keyed by their slot.
                        AccountUsage(cloud.usage[account.slot]?.windows.orEmpty(), cloud.usageErrors[account.slot])
                    }
                }
                // Shows as busy while signingIn holds a value, which is the same value that makes
                // startSignIn ignore taps.
                cloudSection("Sign in", key = "sign-in") {
                    PrimaryCapsule(
                        agent.signInTitle, { startSignIn() }, Modifier.padding(horizontal = 16.dp),
                        busy = signingIn.value != null,
                    )
                }
                cloudSection("API key", "Cloud keeps the key; it isn't stored on this phone.", "key") {
                    // The field is kept only in this composable's state; the key is trimmed before
                    // saving.
                    OutlinedTextField(
                        key, { key = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        label = { Text(agent.keyName) }, singleLine = true,
                    )
                    // The field is cleared only after saveAgentKey returns; if it throws, the text
                    // stays and the error goes to the dialog.
                    SecondaryCapsule(
                        "Save key",
                        { change { saveAgentKey(cloud, key.trim(), target); key = "" } },
                        Modifier.padding(16.dp),
                        enabled = key.isNotBlank(),
                    )
                }
            }
        }
    }
    // Placed after the page, so the dialog appears above it.
    FailureDialog(failure)
}

/** A harness's logins on a device: each with its usage, switched or forgotten there, and a
 *  sign-in through the device (a page in the browser, then a pasted code or the device's word). */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun DeviceAccounts(model: AppModel, target: AccountsTarget.Device, signIn: Boolean, onBack: () -> Unit) {
    // While no client is connected, loading, sign-in and code completion do nothing.
    val client by model.client.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val rules = remember(target.harness) { agentLoginRules(target.harness) }
    // Null means not loaded yet, which is different from an empty list; the page shows loading, an
    // error row or "No accounts" from this.
    var accounts by remember { mutableStateOf<List<DeviceAccountInfo>?>(null) }
    var loadError by remember { mutableStateOf<String?>(null) }
    val signJob = remember { mutableStateOf<Job?>(null) }
    val signState = remember { mutableStateOf<SignInState?>(null) }
    // A sign-in that asks for the code the provider's page shows: its login id.
    var pasteFor by remember { mutableStateOf<String?>(null) }
    var code by remember { mutableStateOf("") }
    val failure = remember { mutableStateOf<String?>(null) }
    var menu by remember { mutableStateOf<String?>(null) }
    DisposableEffect(Unit) { SignJobDisposable(signJob) }

    // The device reports accounts for all its harnesses; only the target harness's accounts are
    // kept.
    fun mine(list: List<DeviceAccountInfo>) = list.filter { it.harness == target.harness }
    // Success replaces the list and clears the error. A failure keeps any earlier list, so the
    // error row only appears when nothing has ever loaded.
    suspend fun load() {
        val c = client ?: return
        try {
            accounts = mine(c.deviceAgentAccounts(target.deviceId))
            loadError = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loadError = CloudStore.message(e)
        }
    }
    // Switch and forget calls return the device's full new list, which replaces the shown accounts
    // without a separate load.
    fun change(action: suspend () -> List<DeviceAccountInfo>) {
        scope.launch {
            try {
                accounts = mine(action())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failure.value = CloudStore.message(e)
            }
        }
    }
    fun startSignIn(option: LoginOptionInfo) {
        val c = client ?: return
        // Hides any earlier code field before a new sign-in starts.
        pasteFor = null
        scope.runSignIn(signJob, signState, option.label) {
            val login = c.deviceLoginStart(target.deviceId, target.harness, option.provider.orEmpty(), BrowserReturns.SIGNED_IN)
            // Tracks whether the device login reached an end. If it did not (cancellation, a
            // browser failure or a poll failure), the finally block cancels the login on the
            // device.
            var done = false
            try {
                model.browser.open(context, login.url)
                if (login.pasteCode) {
                    // The page shows a code to paste here; the sign-in finishes with it.
                    pasteFor = login.loginId
                    // Ends the sign-in job with the login still open on the device. runSignIn
                    // clears the status row, and the code field below finishes the login.
                    done = true
                    return@runSignIn
                }
                // Otherwise the device says when the page is done.
                while (true) {
                    // Polls every two seconds. delay is cancellable, so Cancel ends the wait here
                    // and the finally block cancels the device login.
                    delay(2_000)
                    val poll = c.deviceLoginPoll(target.deviceId, login.loginId, BrowserReturns.SIGNED_IN)
                    // Only "pending" keeps polling; "failed" surfaces the device's message as the
                    // sign-in failure, and any other status counts as success and reloads the
                    // list.
                    if (poll.status == "pending") continue
                    done = true
                    if (poll.status == "failed") throw IllegalStateException(poll.message ?: "The sign-in didn't finish.")
                    load()
                    break
                }
            } finally {
                // A failed cancel is ignored so the original cancellation or error still
                // propagates.
                if (!done) runCatching { c.deviceLoginCancel(target.deviceId, login.loginId) }
            }
        }
    }
    fun finishWithCode(loginId: String) {
        val c = client ?: return
        // Runs as a sign-in labelled "Code". On failure the field and its text stay, so the code
        // can be corrected and sent again.
        scope.runSignIn(signJob, signState, "Code") {
            accounts = mine(c.deviceLoginComplete(target.deviceId, loginId, code.trim()))
            pasteFor = null
            code = ""
        }
    }

    // Runs again whenever the client changes, so the list loads as soon as a client connects.
    LaunchedEffect(client) { load() }
    var started by remember { mutableStateOf(!signIn) }
    // An automatic sign-in uses the first login option, only once a client exists, and at most
    // once; with no options nothing starts.
    LaunchedEffect(client) {
        if (!started && client != null) {
            started = true
            rules.options.firstOrNull()?.let { startSignIn(it) }
        }
    }

    CloudPage(target.label, target.deviceName, onBack) {
        val list = accounts
        // Loading is shown only while there is neither a list nor an error.
        if (list == null && loadError == null) loadingItem()
        else cloudSection("Accounts", rules.note, "accounts") {
            // Tapping the error row runs the load again.
            if (list == null) CloudRow(0, 1, "Couldn't read the accounts", loadError, onClick = { scope.launch { load() } })
            else if (list.isEmpty()) CloudRow(0, 1, "No accounts", "${target.label} on ${target.deviceName} has no account yet.")
            else list.forEachIndexed { index, account ->
                val detail = listOfNotNull(
                    account.planLabel, account.organization, "In use".takeIf { account.active },
                ).joinToString(" · ").ifEmpty { null }
                CloudRow(
                    index, list.size, deviceAccountTitle(account), detail,
                    leading = { ZIcon(if (account.apiKey) ZIcons.key else ZIcons.bot, contentDescription = null) },
                    trailing = {
                        if (account.active) ZIcon(ZIcons.check, contentDescription = "In use")
                        ActionMenu(
                            open = menu == account.id,
                            onDismiss = { menu = null },
                            actions = listOfNotNull(
                                MenuAction("Use this account", ZIcons.check) {
                                    // Offered only for an account that isn't active, can be
                                    // switched, and whose harness rules allow switching.
                                    change { client!!.deviceActivateAccount(target.deviceId, target.harness, account.id) }
                                }.takeIf { !account.active && account.switchable && rules.switches },
                                MenuAction("Forget", ZIcons.delete, destructive = true) {
                                    change { client!!.deviceForgetAccount(target.deviceId, target.harness, account.id) }
                                },
                            ),
                        )
                    },
                    onClick = { menu = account.id },
                )
                // Usage and its error come with each account in the device's list.
                AccountUsage(account.usage, account.usageError)
            }
        }
        // The section note appears only when the harness can't sign in from this page.
        cloudSection("Sign in", if (rules.signsIn) null else "Sign in from Zeron on ${target.deviceName}.", "sign-in") {
            // Cancel cancels the job; runSignIn's cancellation branch then clears the status.
            SignInStatus(signState.value) { signJob.value?.cancel() }
            // Busy only while a sign-in runs without a message, so a failure leaves the buttons
            // usable.
            val busy = signState.value?.let { it.message == null } == true
            if (rules.signsIn) for (option in rules.options) {
                // The button uses the first-account title while the list is unknown or empty, and
                // the add-another title otherwise.
                PrimaryCapsule(
                    if (accounts.isNullOrEmpty()) option.firstTitle else option.moreTitle,
                    { startSignIn(option) }, Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    enabled = !busy && client != null,
                )
            }
            // The code field shows only while a login is waiting for a pasted code.
            val loginId = pasteFor
            if (loginId != null) {
                OutlinedTextField(
                    code, { code = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    label = { Text("Code from the sign-in page") }, singleLine = true,
                )
                // Enabled only with a non-blank code and no sign-in running; runSignIn would also
                // ignore a second start.
                SecondaryCapsule("Finish sign-in", { finishWithCode(loginId) }, Modifier.padding(16.dp), enabled = code.isNotBlank() && !busy)
            }
        }
    }
    // Switch and forget failures from this page are shown here until dismissed.
    FailureDialog(failure)
}
