/*
 * Displays each collected toast, dismissing any visible snackbar first so the newest replaces it
 * rather than queueing behind it.
 */
package sh.zeron.android.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import sh.zeron.android.core.Toast

internal class ToastCollector(
    private val host: SnackbarHostState,
    private val scope: CoroutineScope,
) : FlowCollector<Toast> {
    override suspend fun emit(value: Toast) {
        host.currentSnackbarData?.dismiss()
        // Launched so emit returns at once.
        scope.launch { showToast(host, value) }
    }
}
