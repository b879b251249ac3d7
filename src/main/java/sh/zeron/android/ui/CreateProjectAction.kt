/*
 * Wraps the project-creation inputs in a callable object, so a click handler can run createProject
 * with the same screen state each time it fires. Each constructor argument is forwarded unchanged
 * and in the same order.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.FolderListing

/**
 * The fields hold the state objects, not their values, so createProject can read their contents at
 * the moment of the click.
 */
internal class CreateProjectAction(
    private val coroutineScope: CoroutineScope,
    private val device: MutableState<DeviceView?>,
    private val path: MutableState<String?>,
    private val listingDevice: MutableState<String?>,
    private val listing: MutableState<FolderListing?>,
    private val creating: MutableState<Boolean>,
    private val onCreated: (projectId: String) -> Unit,
    private val onDismiss: () -> Unit,
    private val client: State<CoreClient?>,
    private val status: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        createProject(
            coroutineScope,
            device,
            path,
            listingDevice,
            listing,
            creating,
            onCreated,
            onDismiss,
            client,
            status,
        )
    }
}
