package sh.zeron.android.ui

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.core.signInToCloud

/** Signs in to the cloud for [agent]. A cancel stays silent, other failures toast,
 * and the in-progress marker is always cleared. */
internal suspend fun signInAgent(
    model: AppModel,
    context: Context,
    agent: CloudStore.Agent,
    view: View,
    signingIn: MutableState<String?>,
) {
    // CancellationException extends Exception, so its catch must stay first. Swapped, a cancel
    // would show a toast.
    try {
        model.signInToCloud(context, agent)
        // The confirm haptic fires only when sign-in returns without throwing.
        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    } catch (error: CancellationException) {
        // Cancelled: say nothing.
    } catch (error: Exception) {
        model.toast(CloudStore.message(error))
    } finally {
        signingIn.value = null
    }
}
