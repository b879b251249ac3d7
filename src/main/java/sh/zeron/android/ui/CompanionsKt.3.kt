package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel

@Composable
private fun CompanionsContent(
    model: AppModel,
    chatId: String,
    dismissThen: (() -> Unit) -> Unit,
    onOpenSideChat: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    var forking by remember { mutableStateOf(false) }

    fun fork() {
                            // Ignore repeated requests while a fork is still running
                            if (forking) return
                            // Set before launching, so a second tap arriving before the coroutine
                            // starts is already rejected.
                            forking = true
                            scope.launch {
                                try {
                                    val sideChatId = model.forkSideChat(chatId)
                                    // Confirmation haptic fires only once the fork returned an id.
                                    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                    // The side chat opens only after the dismissal has run.
                                    dismissThen { onOpenSideChat(sideChatId) }
                                } catch (e: Exception) {
                                    model.toast(forkError(e))
                                } finally {
                                    // Cleared on both success and failure, so a failed fork never
                                    // leaves the action blocked.
                                    forking = false
                                }
                            }
                        }
}
