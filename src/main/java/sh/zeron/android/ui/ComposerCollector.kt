package sh.zeron.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import uniffi.zeron_core.ComposerState
import uniffi.zeron_core.SessionHandle

/**
 * Pulls a fresh composer state whenever *this* chat's id is emitted.
 */
private class ComposerCollector(
    private val chatId: String,
    private val handle: SessionHandle,
    private val composer: MutableState<ComposerState?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Emissions for other chats, or null, never match; the composer is re-read from the
        // handle, not taken from the value.
        if (value == chatId) composer.value = handle.composer()
    }
}
