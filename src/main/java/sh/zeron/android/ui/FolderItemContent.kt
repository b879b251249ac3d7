/*
 * Draws one folder entry of a lazy list as a FolderRow and attaches a click action that opens that
 * entry through OpenFolderAction. The entries, the optional parent path and the shared listing,
 * loading and status state are captured when the object is built. The lazy list then calls invoke
 * with the index of each item.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.FolderEntry
import uniffi.zeron_core.FolderListing

internal class FolderItemContent(private val items: List<FolderEntry>, private val parent: String?, private val count: Int, private val client: State<CoreClient?>, private val coroutineScope: CoroutineScope, private val current: FolderListing?, private val loading: MutableState<Boolean>, private val device: MutableState<DeviceView?>, private val status: MutableState<String?>, private val generation: MutableIntState, private val listing: MutableState<FolderListing?>, private val listingDevice: MutableState<String?>, private val path: MutableState<String?>) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val entry = items[index]
        // Rows shift down by one when a parent row is shown above them.
        val open = index + if (parent != null) 1 else 0
        // The row is disabled while loading is true. The click handler is remembered per client,
        // scope, current listing and entry, so a new OpenFolderAction is built only when one of
        // these changes.
        FolderRow(
            open, count, name = entry.name, icon = if (entry.isRepo) ZIcons.branch else ZIcons.folder, isRepo = entry.isRepo, enabled = !loading.value, onClick = remember(client, coroutineScope, current, entry) { OpenFolderAction(current, entry, coroutineScope, device, client, loading, status, generation, listing, listingDevice, path) })
    }
}
