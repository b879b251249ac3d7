package sh.zeron.android.ui

import androidx.compose.runtime.State
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.FileMatch
import uniffi.zeron_core.ProjectView

// Searches the project's files on its device; without a client or a project there is nothing to search.
internal suspend fun searchProjectFiles(
    project: ProjectView?,
    clientState: State<CoreClient?>,
    query: String,
): List<FileMatch> {
    val client = clientState.value ?: return emptyList()
    val project = project ?: return emptyList()
    // The search runs on the project's own device and is scoped by the project's id.
    return client.searchFiles(project.deviceId, null, project.id, query)
}
