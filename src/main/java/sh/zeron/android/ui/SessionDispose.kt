package sh.zeron.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import sh.zeron.android.core.AppModel
import sh.zeron.android.transcript.TranscriptState
import uniffi.zeron_core.SessionHandle

/**
 * Tears down an open chat when its effect leaves composition, deleting it if it was a fresh side
 * chat left empty.
 */
class SessionDispose(
    private val model: AppModel,
    private val chatId: String,
    private val handle: SessionHandle,
    private val transcript: TranscriptState,
    private val disposableEffectScope: DisposableEffectScope,
) : DisposableEffectResult {
    override fun dispose() {
        model.openChats.remove(chatId)
        transcript.close()
        // A chat deleted while shown has nothing left to detach or mark.
        if (model.row(chatId) == null) return
        handle.setViewAttached(false)
        model.markSeen(chatId)
        // A fresh side chat left without any content is deleted.
        val emptyTranscript = runCatching {
            // A composer that still has queued messages is not empty,
            // even with a zero-entry transcript.
            val status = handle.transcriptStatus()
            // Counts are unsigned, hence the 0u literals.
            status.entryCount == 0u && status.pendingCount == 0u &&
                handle.composer().queue.isEmpty()
        }
            .getOrDefault(false) // treat an unreadable state as non-empty
        // All four must hold; a saved draft or a row preview keeps the chat.
        if (
            model.isFreshSideChat(chatId) &&
            emptyTranscript &&
            model.drafts.load(chatId).isEmpty() &&
            model.row(chatId)?.preview == null
        ) {
            // Removed from the fresh side-chat set before the chat itself is deleted.
            model.forgetFreshSideChat(chatId)
            model.delete(chatId)
        }
    }
}
