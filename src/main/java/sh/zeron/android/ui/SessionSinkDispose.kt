package sh.zeron.android.ui

import androidx.compose.runtime.DisposableEffectResult
import sh.zeron.android.core.AppModel

/**
 * Unregisters this chat's composer sink when the effect leaves composition.
 */
class SessionSinkDispose(
    private val model: AppModel,
    private val chatId: String,
) : DisposableEffectResult {
    /**
     * Removes only this chat's entry; sinks registered for other chats remain.
     */
    override fun dispose() {
        model.composerSinks.remove(chatId)
    }
}
