/*
 * Renders the Cloud settings page from the state held in `model.cloud`, and asks that store to
 * refresh once when the page first enters composition. Until `cloud.info` arrives, the page shows
 * either a retryable error row or a loading item. If Cloud is unavailable, it shows a single
 * status row. Otherwise it lists the GitHub connection, the repositories Cloud can open (only
 * while GitHub is connected), one row per agent and a billing peek. Two local flags decide whether
 * the GitHub action menu and the connect sheet are shown, and the sheet is composed after the page
 * so it can open from either the row or the menu.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcons

/**
 * Cloud settings page: GitHub connection, the repositories Cloud can open,
 * the active login of each Cloud agent and a billing peek linking to
 * [onOpenBilling].
 *
 * The top back chevron calls [onBack].
 */
@Composable
fun CloudSettingsScreen(
    model: AppModel,
    onBack: () -> Unit,
    onOpenBilling: () -> Unit,
    onOpenAccounts: (AccountsTarget) -> Unit,
    onOpenRepoPicker: () -> Unit,
) {
    val cloud = model.cloud
    val context = LocalContext.current
    // Set by the GitHub row when GitHub is not connected, or by the menu's Reconnect action; only
    // the sheet's `onDismiss` clears it.
    var showGitHubConnect by remember { mutableStateOf(false) }
    // Opened only by tapping the GitHub row while GitHub is connected; the menu's own dismiss
    // closes it.
    var githubMenuOpen by remember { mutableStateOf(false) }
    // The `Unit` key means the refresh starts once when the screen enters composition, not on
    // every recomposition; after that, only the Retry row and a finished GitHub connection refresh
    // again.
    LaunchedEffect(Unit) { cloud.refresh() }

    val githubInstallUrl = cloud.vault?.githubInstallUrl
    // While info is still loading there is no subtitle; once credits are known and Cloud is
    // available, it reads e.g. "N credits"; if credits are null, it stays empty.
    val subtitle = when {
        cloud.info == null -> null
        !cloud.available -> "Not available"
        else -> cloud.credits?.let { "${CloudStore.credits(it)} credits" }
    }

    CloudPage(title = "Cloud", subtitle = subtitle, onBack = onBack) {
        val info = cloud.info
        // Without info, only one status item is emitted: the error row when `cloud.error` is set,
        // otherwise the loading placeholder.
        if (info == null) {
            if (cloud.error != null) {
                cloudSection("Status", key = "error") {
                    CloudRow(
                        title = "Couldn't reach Cloud",
                        subtitle = cloud.error,
                        index = 0,
                        count = 1,
                        leading = { IconTile(ZIcons.warning, MaterialTheme.colorScheme.errorContainer, MaterialTheme.colorScheme.onErrorContainer) },
                        trailing = {
                            Text(
                                "Retry",
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.labelLarge,
                            )
                        },
                        onClick = remember(cloud) { { cloud.refresh() } },
                    )
                }
            } else {
                loadingItem()
            }
            // Leaves only the page content lambda, so no other section is built, but the connect
            // sheet below is still composed.
            return@CloudPage
        }

        // With info loaded but Cloud unavailable, the page stops after this row and prefers the
        // store's error text over the generic message.
        if (!info.available) {
            cloudSection("Status", key = "unavailable") {
                CloudRow(
                    title = "Cloud isn't available",
                    subtitle = cloud.error ?: "This account can't use Cloud yet.",
                    index = 0,
                    count = 1,
                    leading = { IconTile(ZIcons.lock) },
                )
            }
            return@CloudPage
        }

        // A problem card, when present, is placed above every section and links to billing through
        // the same callback as the billing row.
        cloud.problem?.let { problem -> item(key = "problem") { ProblemCard(problem, onOpenBilling) } }

        // GitHub — how Cloud agents get repositories.
        cloudSection(
            title = "GitHub",
            footer = "Cloud agents clone and push to the repositories the Zeron GitHub App is installed on.",
        ) {
            // The box lets the action menu anchor to the top-start corner of the GitHub row it
            // opens from.
            Box(contentAlignment = Alignment.TopStart) {
                val account = cloud.githubAccount
                CloudRow(
                    title = account?.let { "@$it" } ?: "GitHub",
                    subtitle = if (cloud.githubConnected) "Connected" else "Connect so Cloud agents can clone and push",
                    index = 0,
                    count = 1,
                    leading = { IconTile(ZIcons.gitHub, chipContainer(), MaterialTheme.colorScheme.onSurface) },
                    trailing = if (cloud.githubConnected) null else {
                        { Text("Connect", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary) }
                    },
                    onClick = remember(cloud) {
                        {
                            // The same row connects when disconnected and opens the menu once
                            // connected.
                            if (cloud.githubConnected) githubMenuOpen = true else showGitHubConnect = true
                        }
                    },
                )
                // Without an install URL, the menu holds only Reconnect.
                ActionMenu(
                    open = githubMenuOpen,
                    onDismiss = remember { { githubMenuOpen = false } },
                    actions = listOfNotNull(
                        githubInstallUrl?.let { url ->
                            MenuAction(
                                "Choose repositories on GitHub",
                                ZIcons.link,
                                onClick = remember(model, context, url) { { model.browser.open(context, url) } },
                            )
                        },
                        MenuAction("Reconnect", ZIcons.refresh, onClick = { showGitHubConnect = true }),
                    ),
                )
            }
        }

        // Repositories as Cloud projects — a repository is a project; the
        // most recently pushed ones are listed first.
        if (cloud.githubConnected) {
            // Repos not yet loaded are treated as an empty list here; the newest pushes come first
            // and at most eight rows are listed, so 11 repos give 8 shown and 3 hidden.
            val activeRepos = (cloud.repos ?: emptyList()).sortedByDescending { it.pushedAtMs }
            val shownRepos = activeRepos.take(8)
            val hiddenCount = activeRepos.size - shownRepos.size
            // Read from `cloud.repos` directly so that "not loaded" (null) stays distinct from
            // "none" (0) in the subtitle below.
            val repoCount = cloud.repos?.size
            val reposSubtitle = when {
                repoCount == null -> "Checking which repositories Cloud can open…"
                repoCount == 0 -> "None yet: choose the repositories Cloud sessions can open."
                repoCount == 1 -> "Cloud sessions can open 1 repository."
                else -> "Cloud sessions can open $repoCount repositories."
            }
            cloudSection(
                title = "Repositories",
                footer = "A Cloud project is a repository; each of its sessions runs on its own Cloud machine.",
            ) {
                // +2 for the new-project and choose-on-GitHub rows.
                val total = shownRepos.size + (if (hiddenCount > 0) 1 else 0) + 2
                // Indices run 0 up to `total - 1` across all rows of the section; with 11 repos,
                // `total` is 8 + 1 + 2 = 11, so repos take 0–7, the "more" row 8, New Cloud
                // project 9 and Choose on GitHub 10.
                shownRepos.forEachIndexed { i, repo ->
                    CloudRow(
                        title = repo.fullName,
                        subtitle = listOfNotNull(
                            if (repo.private) "Private" else null,
                            repo.description?.takeIf { it.isNotBlank() },
                        ).joinToString(" · ").takeIf { it.isNotEmpty() },
                        index = i,
                        count = total,
                        leading = {
                            IconTile(
                                if (repo.private) ZIcons.key else ZIcons.folder,
                                chipContainer(),
                                MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        },
                    )
                }
                // The overflow row only reports a count and has no click action.
                if (hiddenCount > 0) {
                    CloudRow(
                        title = "$hiddenCount more",
                        index = shownRepos.size,
                        count = total,
                        leading = { IconTile(ZIcons.ellipsis, chipContainer(), MaterialTheme.colorScheme.onSurfaceVariant) },
                    )
                }
                // Its index follows the last repo row or the overflow row; with no repos, `total`
                // is 2 and this row gets index 0.
                CloudRow(
                    title = "New Cloud project",
                    subtitle = "Pick a repository to run sessions on Cloud alone",
                    index = shownRepos.size + (if (hiddenCount > 0) 1 else 0),
                    count = total,
                    leading = { IconTile(ZIcons.plus, MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer) },
                    titleColor = MaterialTheme.colorScheme.primary,
                    onClick = onOpenRepoPicker,
                )
                // Always the last row; without an install URL it is disabled and has no click
                // handler.
                CloudRow(
                    title = "Choose on GitHub",
                    subtitle = reposSubtitle,
                    index = total - 1,
                    count = total,
                    leading = { IconTile(ZIcons.link, chipContainer(), MaterialTheme.colorScheme.onSurface) },
                    enabled = githubInstallUrl != null,
                    onClick = githubInstallUrl?.let { url ->
                        remember(model, context, url) { { model.browser.open(context, url) } }
                    },
                )
            }
        }

        // Agents — the active login of each Cloud agent.
        cloudSection(
            title = "Agents",
            footer = "Cloud runs these agents on your own subscriptions or API keys.",
        ) {
            // Every agent in `CloudStore.agents` gets a row, whether or not it has a login, so
            // `count` equals that list's size.
            CloudStore.agents.forEachIndexed { i, agent ->
                val active = cloud.activeAccount(agent)
                val subtitle = when {
                    active != null -> {
                        // The identity is the email, else the display name, else the agent's key
                        // name for a "key" login; the plan is appended with " · ". For example, a
                        // key login with no email, name or plan shows just the key name, and if
                        // nothing is known the text is "Signed in".
                        val base = listOfNotNull(
                            active.email ?: active.displayName ?: if (active.kind == "key") agent.keyName else null,
                            active.plan,
                        ).joinToString(" · ").ifEmpty { "Signed in" }
                        // A login that needs reconnecting keeps its identity text and gains a
                        // prompt to sign in again.
                        if (active.needsReconnect) "$base · Sign in again" else base
                    }
                    // The agent has accounts, but none is active.
                    cloud.hasAccount(agent) -> "No login selected"
                    else -> "Not signed in"
                }
                CloudRow(
                    title = agent.name,
                    subtitle = subtitle,
                    index = i,
                    count = CloudStore.agents.size,
                    leading = { AgentTile(agent.harness) },
                    trailing = if (active != null && !active.needsReconnect) ({
                        // The chevron appears only for a working active login; otherwise the
                        // trailing text reads "Reconnect" when the active login needs it, and
                        // "Sign in" in every other case.
                        Chevron()
                    }) else ({
                        Text(
                            if (active?.needsReconnect == true) "Reconnect" else "Sign in",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }),
                    onClick = remember(onOpenAccounts, agent) { { onOpenAccounts(AccountsTarget.Cloud(agent)) } },
                )
            }
        }

        // Billing peek; the row opens the billing page.
        cloudSection("Billing") {
            // A plan status is shown only when it differs from "active", with underscores turned
            // into spaces, so "past_due" becomes "past due"; with no credits and no such status,
            // the subtitle falls back to the generic text.
            CloudRow(
                title = cloud.billing?.plan?.let { "${it.name} plan" } ?: "Plan & credits",
                subtitle = listOfNotNull(
                    cloud.credits?.let { "${CloudStore.credits(it)} credits left" },
                    cloud.billing?.planStatus?.takeIf { it != "active" }?.replace('_', ' '),
                ).joinToString(" · ").ifEmpty { "Plans, credits and invoices" },
                index = 0,
                count = 1,
                leading = { IconTile(ZIcons.creditCard) },
                trailing = if (cloud.billing == null && cloud.loading) ({
                    // The spinner appears only while billing data is missing and the store is
                    // loading.
                    CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.outline,
                        modifier = Modifier.size(13.dp),
                    )
                }) else null,
                onClick = onOpenBilling,
            )
        }
    }

    // On a successful connection, the sheet refreshes the store, so the GitHub and repository
    // sections update.
    if (showGitHubConnect) {
        GitHubConnectSheet(
            model = model,
            onDismiss = remember { { showGitHubConnect = false } },
            onConnected = remember(cloud) { { cloud.refresh() } },
        )
    }
}
