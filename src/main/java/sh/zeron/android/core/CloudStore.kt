package sh.zeron.android.core

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import uniffi.zeron_core.BillingInfo
import uniffi.zeron_core.CloudAccountInfo
import uniffi.zeron_core.CloudInfo
import uniffi.zeron_core.CloudSessionInfo
import uniffi.zeron_core.CloudUsageInfo
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.CoreException
import uniffi.zeron_core.GithubRepoInfo
import uniffi.zeron_core.VaultInfo

// Billing, vaults and sandboxes: what Cloud is, what it connects to, and what
// it charges.

class CloudStore(
    internal val scope: CoroutineScope,
    internal val client: () -> CoreClient?,
    /// Notified after Cloud creates a project.
    private val workspaceChanged: () -> Unit,
) {
    /// Cloud's status: whether it is available, its state and its credits.
    var info by mutableStateOf<CloudInfo?>(null)
        internal set
    var vault by mutableStateOf<VaultInfo?>(null)
        private set
    var repos by mutableStateOf<List<GithubRepoInfo>?>(null)
        private set

    /// AI-provider account memory: the saved accounts per provider, keyed by an
    /// agent's login or its key.
    var accounts by mutableStateOf<Map<String, List<CloudAccountInfo>>>(emptyMap())
        private set

    /// Subscription usage per account slot. Empty until read.
    var usage by mutableStateOf<Map<String, CloudUsageInfo>>(emptyMap())
        private set
    /// One failed usage read, shown beside its account.
    var usageErrors by mutableStateOf<Map<String, String>>(emptyMap())
        private set

    /// Cloud's ledger, from the billing status.
    var billing by mutableStateOf<BillingInfo?>(null)
        private set
    /// One failed Billing read, kept apart from `error`.
    var billingError by mutableStateOf<String?>(null)
        private set

    /// The caller's Cloud sessions.
    var sessions by mutableStateOf<List<CloudSessionInfo>>(emptyList())
        private set

    var loading by mutableStateOf(false)
        internal set
    var error by mutableStateOf<String?>(null)
        internal set

    /// When the sessions were last read; reads closer together than 8 seconds are skipped.
    private var sessionsReadAt = 0L

    /// How long to wait before retrying a failed refresh.
    internal var retryDelayMs = 30_000L

    val available: Boolean
        get() = info?.available == true

    /// The balance from the ledger when it has been read, otherwise from the status.
    val credits: Double?
        get() {
            val ledger = billing
            if (ledger != null) return ledger.creditsTotal
            return info?.credits
        }

    val outOfCredits: Boolean
        get() {
            // Unlike `credits`, this takes the status balance first and falls back to the ledger.
            // Zero or a negative balance counts as out.
            val credits = info?.credits ?: billing?.creditsTotal
            return credits != null && credits <= 0.0
        }

    /// The problem to show for an available Cloud, if any.
    val problem: Problem?
        get() {
            val info = info ?: return null
            if (!info.available) return null
            // An error state is reported ahead of running out of credits.
            if (info.state == "error") {
                return Problem("Cloud ran into a problem", info.error ?: "Something went wrong with Cloud.", false)
            }
            if (outOfCredits) {
                return Problem("Out of credits", "Cloud sessions can't start or wake until you add credits.", true)
            }
            return null
        }

    /// The failure of the session behind a chat (or, failing that, a device), if it failed.
    fun sessionError(chatId: String, device: String?): String? {
        val session = sessions.firstOrNull { it.chatId == chatId }
            ?: sessions.firstOrNull { it.deviceId == device }
            ?: return null
        return if (session.state == "error") session.error ?: "Its machine failed to start." else null
    }

    val githubAccount: String?
        get() = vault?.connections?.firstOrNull { it.provider == "github" && !it.needsReconnect }?.account

    val githubConnected: Boolean
        get() = vault?.connections?.any { it.provider == "github" && !it.needsReconnect } == true

    /// The active account for an agent: its sign-in first, then its key.
    fun activeAccount(agent: Agent): CloudAccountInfo? = accounts[agent.login]?.firstOrNull { it.active }
        ?: accounts[agent.key]?.firstOrNull { it.active }

    /// Whether an agent has any saved account, whichever form it took (sign-in or
    /// key), either in account memory or among the vault's connections.
    fun hasAccount(agent: Agent): Boolean =
        accounts[agent.login]?.isNotEmpty() == true || accounts[agent.key]?.isNotEmpty() == true || vault?.connections.orEmpty()
            .any { (it.provider == agent.login || it.provider == agent.key) && it.accounts > 0u }

    /// Whether Cloud is available and `repo` is among the listed GitHub
    /// repositories (compared ignoring case).
    fun reaches(repo: String?): Boolean = available && repo != null && repos?.any { it.fullName.equals(repo, ignoreCase = true) } == true

    /// The refresh in flight. A refresh that lands while one already runs is dropped.
    private var refreshJob: Job? = null

    /// Starts a refresh (refreshStatus: the status, then the details of an available Cloud) unless
    /// one runs; returns the running one.
    fun refresh(): Job? {
        val c = client() ?: return null
        if (refreshJob?.isActive == true) return refreshJob
        loading = true
        refreshJob = scope.launch { refreshStatus(this@CloudStore, c) }
        return refreshJob
    }

    // Written by refreshCloudStore, which reads them in parallel.
    internal fun setVault(value: VaultInfo?) { vault = value }
    internal fun setRepos(value: List<GithubRepoInfo>) { repos = value }
    internal fun setBilling(value: BillingInfo?) { billing = value }
    internal fun setAccounts(value: Map<String, List<CloudAccountInfo>>) { accounts = value }

    /// Account memory for every agent's sign-in and key, listed in parallel; a
    /// provider whose list fails reads as empty.
    internal suspend fun readAccounts(c: CoreClient): Map<String, List<CloudAccountInfo>> = coroutineScope {
        // Each agent adds two providers (its login and its key). A failed list reads as empty, so
        // it cannot be told apart from having no accounts.
        agents.flatMap { listOf(it.login, it.key) }.map { provider ->
            async { provider to runCatching { c.vaultAccounts(provider) }.getOrElse { emptyList() } }
        }.awaitAll().toMap()
    }

    /// Re-read the sessions and the status, at most once every 8 seconds.
    fun refreshSessions() {
        val c = client() ?: return
        // Skips the read only once the status is known to be unavailable. With no status yet, the
        // read goes ahead.
        if (!available && info != null) return
        val now = System.currentTimeMillis()
        if (now - sessionsReadAt < 8_000L) return
        // The time is stamped before the read starts, so a failed read still holds off the next
        // one for 8 seconds.
        sessionsReadAt = now
        scope.launch {
            val list = runCatching { c.cloudSessions() }.getOrNull()
            val status = runCatching { c.cloudStatus() }.getOrNull()
            if (client() !== c) return@launch
            if (list != null) sessions = list
            if (status != null) info = status
        }
    }

    /// Returns the job of the read, for callers that wait for it.
    fun refreshAccounts(): Job? {
        val c = client() ?: return null
        return scope.launch {
            val read = readAccounts(c)
            val status = runCatching { c.vaultStatus() }.getOrNull()
            if (client() !== c) return@launch
            accounts = read
            if (status != null) vault = status
            refreshUsage()
        }
    }

    /// Read the usage of every signed-in account slot.
    fun refreshUsage() {
        val c = client() ?: return
        // Only sign-in accounts are listed, not keys. The slots are taken from `accounts` as it
        // stands before the coroutine starts.
        val slots = agents.flatMap { agent ->
            accounts[agent.login].orEmpty().map { agent.login to it.slot }
        }
        scope.launch {
            val read = mutableMapOf<String, CloudUsageInfo>()
            val failures = mutableMapOf<String, String>()
            for ((provider, slot) in slots) {
                runCatching { c.vaultUsage(provider, slot) }
                    .onSuccess { read[slot] = it }
                    .onFailure { if (it is CancellationException) throw it; failures[slot] = message(it) }
            }
            if (client() !== c) return@launch
            // Both maps are replaced whole, so a slot no longer listed drops out of `usage` and
            // `usageErrors`.
            usage = read
            usageErrors = failures
        }
    }

    suspend fun refreshGitHub() {
        val c = client() ?: return
        val status = runCatching { c.vaultStatus() }.getOrNull()
        val list = runCatching { c.githubRepos(null) }.getOrNull()
        if (client() !== c) return
        if (status != null) vault = status
        if (list != null) repos = list
    }

    suspend fun refreshBilling() {
        val c = client() ?: return
        val ledger = runCatching { c.billingStatus() }
        val status = runCatching { c.cloudStatus() }.getOrNull()
        if (client() !== c) return
        ledger
            .onSuccess {
                billing = it
                billingError = null
            }
            .onFailure { billingError = message(it) }
        if (status != null) info = status
    }

    fun reset() {
        // Cancels the refresh that is running. Its own client check also keeps a late result from
        // landing.
        refreshJob?.cancel()
        refreshJob = null
        info = null
        vault = null
        repos = null
        accounts = emptyMap()
        usage = emptyMap()
        usageErrors = emptyMap()
        billing = null
        billingError = null
        retryDelayMs = 30_000L
        sessions = emptyList()
        // Zero lets the next `refreshSessions` read immediately.
        sessionsReadAt = 0L
        error = null
        loading = false
    }

    /// Switch the live account to `account`; the answer is the provider's account list.
    @Throws(CoreException::class)
    suspend fun activate(account: CloudAccountInfo, provider: String) {
        val c = client() ?: return
        // Only this provider's entry is replaced. The other providers' lists are kept.
        accounts = accounts + (provider to c.vaultActivate(provider, account.slot))
    }

    /// Forget one saved account, then re-read the accounts.
    @Throws(CoreException::class)
    suspend fun remove(account: CloudAccountInfo, provider: String) {
        val c = client() ?: return
        accounts = accounts + (provider to c.vaultForget(provider, account.slot))
        // Starts the re-read without waiting for it.
        refreshAccounts()
    }

    /// Store an API key, then re-read the accounts.
    suspend fun saveKey(key: String, agent: Agent) {
        val c = client() ?: return
        c.vaultPutApiKey(agent.key, key)
        refreshAccounts()
    }

    /// Create a Cloud project from one GitHub repository ("owner/repo") and
    /// return its id.
    @Throws(CoreException::class)
    suspend fun createProject(repo: String): String {
        // Unlike the other calls, this throws when there is no client, because it must return an
        // id.
        val c = client() ?: throw CoreException.Closed()
        val remoteId = c.createCloudProject(repo)
        // Called only after the project is created, since a throw skips it.
        workspaceChanged()
        return remoteId
    }

    data class Agent(
        val harness: String,
        val name: String,
        val login: String,
        val key: String,
        val signInTitle: String,
        val keyName: String,
    )

    data class Problem(
        val title: String,
        val detail: String,
        val billing: Boolean,
    )

    companion object {
        const val OUT_OF_CREDITS = "Out of Cloud credits"

        val agents: List<Agent> = listOf(
            Agent("claude-code", "Claude Code", "claude", "anthropic-key", "Sign in with Claude", "Anthropic API key"),
            Agent("codex", "Codex", "codex", "openai-key", "Sign in with ChatGPT", "OpenAI API key"),
        )

        val harnesses: List<String> = agents.map { it.harness }

        fun message(e: Throwable): String = when (e) {
            is CoreException.Closed -> "You're signed out."
            is CoreException.NotFound -> e.reason
            is CoreException.InvalidArgument -> e.reason
            is CoreException.HostUnavailable -> e.reason
            is CoreException.Unsupported -> e.reason
            is CoreException.HostException -> e.reason
            is CoreException.Network -> e.reason
            is CoreException.Auth -> e.reason
            is CoreException.Storage -> e.reason
            is CoreException.NotImplemented -> e.reason
            is CoreException.Internal -> e.reason
            else -> e.message ?: "Something went wrong."
        }

        /**
         * Matches case-insensitively anywhere in the message, so `OUT_OF_CREDITS` itself matches.
         */
        fun isOutOfCredits(e: Throwable): Boolean = message(e).contains("out of Cloud credits", ignoreCase = true)

        /**
         * Rounds down before grouping. For example, 1234.9 shows as "1,234" in a US locale, and
         * -0.5 shows as "-1".
         */
        fun credits(value: Double): String = NumberFormat.getIntegerInstance().format(floor(value).toLong())

        fun price(cents: UInt): String {
            // Whole dollars drop the cents: 500 gives "$5" and 0 gives "$0".
            if (cents % 100u == 0u) return "\$" + (cents / 100u).toString()
            // Locale.US keeps the decimal point, so 1999 gives "$19.99" in any device locale.
            return String.format(Locale.US, "\$%.2f", cents.toDouble() / 100.0)
        }

        /**
         * The month abbreviation and day of month, in the device locale and time zone.
         */
        fun shortDate(ms: Long): String = SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(ms))
    }
}
