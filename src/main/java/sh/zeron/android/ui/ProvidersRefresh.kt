/*
 * Holds the state a Providers refresh needs and, when run, reloads harnesses, accounts and
 * failures for the selected provider through loadProviders, then clears the refreshing flag.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import sh.zeron.android.core.CloudStore
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.DeviceAccountInfo
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.HarnessInfo

/**
 * The Providers refresh action: reload harnesses, accounts and failures for
 * the selected provider, then clear the refreshing flag.
 */
private class ProvidersRefresh(
    private val selected: MutableState<String>,
    private val cloud: CloudStore,
    private val client: State<CoreClient>,
    private val harnesses: SnapshotStateMap<String, List<HarnessInfo>>,
    private val computers: List<DeviceView>,
    private val accounts: SnapshotStateMap<String, List<DeviceAccountInfo>>,
    private val failed: SnapshotStateMap<String, String>,
    private val refreshing: MutableState<Boolean>,
) {
    suspend fun run() {
        // selected.value is read when run starts, so the refresh targets the provider selected
        // then, not when this object was built.
        loadProviders(
            cloud = cloud,
            client = client,
            harnesses = harnesses,
            computers = computers,
            accounts = accounts,
            failed = failed,
            provider = selected.value,
        )
        // Reached only after loadProviders returns, so refreshing stays true through the whole
        // load; a thrown exception skips this reset.
        refreshing.value = false
    }
}
