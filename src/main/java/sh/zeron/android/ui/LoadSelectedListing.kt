/*
 * Starts a listing load for the chosen host and passes every state holder through to loadListing
 * unchanged.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.FolderListing

// Load the selected host's default listing (no path). A no-op until a host is selected.
internal fun loadSelectedListing(
    scope: CoroutineScope, device: MutableState<DeviceView?>, client: State<CoreClient?>,
    loading: MutableState<Boolean>, status: MutableState<String?>,
    generation: MutableIntState, listing: MutableState<FolderListing?>,
    listingDevice: MutableState<String?>, path: MutableState<String?>,
) {
    // Returning early leaves loading, status, listing and path untouched while no host is picked.
    if (device.value == null) return
    loadListing(scope, device, client, loading, status, generation, listing, listingDevice,
        path, null)
}
