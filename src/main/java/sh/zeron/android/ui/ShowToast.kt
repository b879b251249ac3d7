/*
 * Shows a toast as a long snackbar, runs its callback when the action is tapped, and offers
 * dismissal only alongside an action.
 */
package sh.zeron.android.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import sh.zeron.android.core.Toast

internal suspend fun showToast(host: SnackbarHostState, toast: Toast) {
    if (host.showSnackbar(toast.message, toast.action, toast.action != null,
            SnackbarDuration.Long) == SnackbarResult.ActionPerformed) {
        toast.run?.invoke()
    }
}
