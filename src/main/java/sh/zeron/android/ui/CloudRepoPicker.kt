/*
 * Lists the GitHub repositories held by the cloud store, filters them by a search query and turns
 * a tapped repository into a Cloud project. A `LaunchedEffect` keyed on `retry` refreshes the
 * list, and each recomposition sorts and filters whatever `cloud.repos` holds at that moment.
 * `create` allows one creation at a time through the `creating` state, and a failure is stored in
 * `failure` so the alert dialog shows it. The page body shows exactly one of five states: matching
 * rows, no match, loading, load failure, or an empty or unconnected account. Connecting through
 * the sheet bumps `retry` so the list is fetched again.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

/** Pick one of the repos the Zeron GitHub App can see: each row is a candidate project.
 *  Tapping one calls `createProject` with that repo's full name and hands the result to [onCreated]. */
@Composable
fun CloudRepoPickerScreen(model: AppModel, onBack: () -> Unit, onCreated: (String) -> Unit) {
    val cloud = model.cloud
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    // Holds the full name of the repository being created; while non-null every row is disabled
    // and only that row shows a spinner.
    var creating by remember { mutableStateOf<String?>(null) }
    // Message for the error dialog; null keeps the dialog hidden.
    var failure by remember { mutableStateOf<String?>(null) }
    var showSheet by remember { mutableStateOf(false) }

    // True while `refreshGitHub` runs; bumping `retry` runs it again.
    var loading by remember { mutableStateOf(true) }
    var retry by remember { mutableIntStateOf(0) }
    // Runs once on first composition and again each time `retry` changes, so a retry flips
    // `loading` back to true before fetching.
    LaunchedEffect(retry) { loading = true; cloud.refreshGitHub(); loading = false }

    // A null list is treated as empty here, so sorting and filtering need no null checks; the most
    // recently pushed repository comes first.
    val all = (cloud.repos ?: emptyList()).sortedByDescending { it.pushedAtMs }
    // The query is trimmed and lowercased, so " Api " matches "org/API-server"; a blank query
    // shows the full list.
    val needle = query.trim().lowercase()
    val repos = if (needle.isEmpty()) all else all.filter {
        // A null description never matches because the safe-call chain yields null, which is not
        // `true`.
        it.fullName.lowercase().contains(needle) || (it.description?.lowercase()?.contains(needle) == true) }

    fun create(repo: String) {
        // Ignores a second tap while a creation is running; the rows are also disabled then.
        if (creating != null) return
        creating = repo
        scope.launch {
            try {
                // Haptic feedback and `onCreated` run only if this suspend call returns a project
                // id.
                val projectId = cloud.createProject(repo)
                view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                onCreated(projectId)
            } catch (e: Exception) {
                // Any exception becomes a readable message for the dialog instead of escaping the
                // coroutine.
                failure = CloudStore.message(e)
            } finally {
                // Clears the busy marker after success or failure, which re-enables every row.
                creating = null
            }
        }
    }

    CloudPage("New Cloud project", "Pick a repository: its sessions run on Cloud machines", onBack) {
        // The search field shows only once there are repositories to filter.
        if (all.isNotEmpty()) {
            item(key = "search") {
                // A stadium-shaped (28 dp) field filled with the card color.
                OutlinedTextField(
                    query, { query = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = { Text("Search repositories") },
                    leadingIcon = { ZIcon(ZIcons.search, null) },
                    trailingIcon = if (query.isEmpty()) null else {
                        { TextButton({ query = "" }) { Text("Clear", style = MaterialTheme.typography.labelLarge) } } },
                    singleLine = true,
                    shape = RoundedCornerShape(28.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = cardColor(), unfocusedContainerColor = cardColor(),
                        unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant))
            }
        }
        // Branch order matters: the no-match case needs a non-empty `all`, and the loading and
        // failed cases both need `cloud.repos` to be null, which an empty list is not.
        if (repos.isNotEmpty()) {
            cloudSection(
                if (needle.isEmpty()) "Repositories" else "Matching \"${query.trim()}\"",
                "Each session in a Cloud project runs on its own Cloud machine.", "repos") {
                repos.forEachIndexed { index, repo ->
                    val busy = creating == repo.fullName
                    // For example, a private repository with a blank description gets the subtitle
                    // "Private", and a public repository with no description gets no subtitle.
                    CloudRow(index, repos.size, repo.fullName,
                        subtitle = listOfNotNull(
                            if (repo.private) "Private" else null,
                            repo.description?.takeUnless { it.isBlank() }).joinToString(" · ").ifEmpty { null },
                        leading = { ZIcon(ZIcons.gitHub, null) },
                        trailing = {
                            when {
                                // When the row is neither busy nor has a usable push time, the
                                // trailing slot stays empty.
                                busy -> LoadingIndicator(Modifier.size(28.dp))
                                // Push times before 2000 are treated as missing.
                                repo.pushedAtMs > 946_684_800_000 -> Text(CloudStore.shortDate(repo.pushedAtMs),
                                    color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelLarge)
                            }
                        },
                        enabled = creating == null) { create(repo.fullName) }
                }
            }
        } else if (all.isNotEmpty()) {
            item(key = "no-match") {
                Text("No repositories match \"${query.trim()}\".",
                    Modifier.padding(horizontal = 28.dp, vertical = 24.dp),
                    MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
            }
        } else if (cloud.repos == null && loading) {
            loadingItem()
        } else if (cloud.repos == null) {
            // Loading finished without a list: the fetch failed, so offer a retry.
            item(key = "failed") {
                EmptyRepos("Couldn't load repositories",
                    "Check your connection and try again.", ZIcons.offline) {
                    // Incrementing `retry` restarts the refresh effect, which sets `loading`
                    // again, so this item changes to the loading indicator.
                    SecondaryCapsule("Try again", { retry++ }, icon = ZIcons.refresh)
                }
            }
        } else {
            item(key = "empty") {
                // An empty list: either GitHub isn't connected or the App reaches no repositories.
                val connected = cloud.githubConnected
                EmptyRepos(
                    if (connected) "No repositories" else "Connect GitHub",
                    if (connected) "Cloud reaches the repositories the Zeron GitHub App is installed on."
                    else "Cloud projects are GitHub repositories. Connect GitHub to pick one.",
                    ZIcons.gitHub) {
                    // When GitHub is connected but the vault has no install URL, the empty state
                    // shows no action.
                    if (connected) cloud.vault?.githubInstallUrl?.let { url ->
                        SecondaryCapsule("Choose on GitHub", { model.browser.open(context, url) }, icon = ZIcons.link)
                    } else PrimaryCapsule("Connect GitHub", { showSheet = true }, icon = ZIcons.gitHub)
                }
            }
        }
    }

    if (showSheet) {
        // A successful connection bumps `retry` so the repository list is fetched again.
        GitHubConnectSheet(model, onDismiss = { showSheet = false }, onConnected = { retry++ })
    }
    // The dialog stays up while `failure` is set; both dismissing and pressing OK clear it.
    failure?.let { message ->
        AlertDialog(onDismissRequest = { failure = null },
            confirmButton = { TextButton({ failure = null }) { Text("OK") } },
            icon = { ZIcon(ZIcons.warning, null) },
            title = { Text("Couldn't create project") },
            text = { Text(message) })
    }
}

/** No-content state for the picker: a circled icon above a title, body and one action. */
@Composable private fun EmptyRepos(
    title: String, body: String, icon: Int, action: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A 64 dp circle in the chip color with a 30 dp icon centered inside.
        Box(Modifier.size(64.dp).clip(CircleShape).background(chipContainer()), Alignment.Center) {
            ZIcon(icon, null, Modifier.size(30.dp), MaterialTheme.colorScheme.onSurface)
        }
        PageIntro(title, body, centered = true)
        action()
    }
}
