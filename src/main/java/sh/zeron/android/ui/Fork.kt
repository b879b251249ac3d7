/*
 * Launches one side-chat fork in a coroutine, using the shared forkPending flag to block new
 * requests until it ends, then opens the result or shows an error toast.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel

/** Forks the chat into a side chat and opens it once the sheet is dismissed; one fork at a time. */
internal fun fork(
    scope: CoroutineScope,
    forkPending: MutableState<Boolean>,
    model: AppModel,
    chatId: String,
    view: View,
    dismissThen: (() -> Unit) -> Unit,
    onOpenSideChat: (String) -> Unit,
) {
    // Delegated property, so reads and writes of forking go straight to forkPending.value and the
    // guard is shared with every holder of that state.
    var forking by forkPending

                            // Ignore repeated requests while a fork is still running
                            if (forking) return
                            forking = true
                            scope.launch {
                                try {
                                    val sideChatId = model.forkSideChat(chatId)
                                    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                    dismissThen { onOpenSideChat(sideChatId) }
                                } catch (e: CancellationException) {
                                    // Rethrown so cancelling the scope stops the coroutine rather
                                    // than being reported as a fork error.
                                    throw e
                                } catch (e: Exception) {
                                    model.toast(forkError(e))
                                } finally {
                                    // Cleared on success, failure and cancellation alike;
                                    // otherwise every later call would return early at the guard.
                                    forking = false
                                }
                            }
}
