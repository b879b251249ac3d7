package sh.zeron.android.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Fetches a single provider tab's rows, bounded by [within], and stores them in the shared
 * cache ([rows]), dropping repeated ids. A tab whose load yields nothing is stored as empty.
 */
internal suspend fun loadTabRows(
    rows: SnapshotStateMap<String, List<ModelPickerRow>>,
    tab: ModelPickerTab,
) {
    val loaded = within(15000L) { tab.load() } ?: emptyList()
    val seen = HashSet<String>()
    // seen.add is false for a repeated id, so only the first row per id is kept: ids a, b, a give
    // a, b.
    rows[tab.harness] = loaded.filter { seen.add(it.id) }
}
