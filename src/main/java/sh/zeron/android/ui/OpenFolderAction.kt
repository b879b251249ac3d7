/*
 * Opens a child folder. It builds the child's path from the listing that was current when the row
 * was created, then hands that path and the shared state holders to loadListing.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.FolderEntry
import uniffi.zeron_core.FolderListing

internal class OpenFolderAction(
    private val current: FolderListing?,
    private val entry: FolderEntry,
    private val coroutineScope: CoroutineScope,
    private val device: MutableState<DeviceView?>,
    private val client: State<CoreClient?>,
    private val loading: MutableState<Boolean>,
    private val status: MutableState<String?>,
    private val generation: MutableIntState,
    private val listing: MutableState<FolderListing?>,
    private val listingDevice: MutableState<String?>,
    private val path: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // current must be non-null. If it is null, a click throws NullPointerException.
        val p = current!!
        // Trailing slashes are trimmed before the join. So path "/home/" with entry "src" gives
        // "/home/src", and "/" with "src" gives "/src".
        loadListing(
            coroutineScope,
            device,
            client,
            loading,
            status,
            generation,
            listing,
            listingDevice,
            path,
            p.path.trimEnd('/') + "/" + entry.name
        )
    }
}
