package sh.zeron.android.core

import uniffi.zeron_core.ProjectView
import uniffi.zeron_core.SessionRow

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
