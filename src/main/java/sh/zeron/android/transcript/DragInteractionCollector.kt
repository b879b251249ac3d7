package sh.zeron.android.transcript

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tracks drags on the list: a drag start marks the state as dragging and released,
 * a drag stop or cancel clears dragging and resumes following when the list was let
 * go close to the bottom.
 */
internal class DragInteractionCollector(private val state: TranscriptState) :
    FlowCollector<Interaction> {
    /**
     * A Cancel is handled like a Stop, so an interrupted drag never leaves dragging set or blocks
     * the chance to resume following.
     */
    override suspend fun emit(value: Interaction) {
        if (value is DragInteraction.Start) {
            state.dragging = true
            state.released()
        } else if (value is DragInteraction.Stop || value is DragInteraction.Cancel) {
            state.dragging = false
            // Releasing near the bottom resumes following; a release further up does not.
            if (state.distanceFromBottom < 70f) {
                state.following = true
            }
        }
    }
}
