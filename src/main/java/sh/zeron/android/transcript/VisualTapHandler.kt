/*
 * Turns taps into visual-session press events, keeping the pending release job in shared state
 * across taps.
 */
package sh.zeron.android.transcript

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uniffi.zeron_core.PointerPhase
import uniffi.zeron_core.VisualSession

internal class VisualTapHandler(
    private val scope: CoroutineScope,
    private val readout: MutableState<Job?>,
    private val session: VisualSession,
    private val id: ULong,
    private val density: Float,
) : PointerInputEventHandler {
    /**
     * Only onTap is given, so other tap gestures send nothing.
     */
    override suspend fun PointerInputScope.invoke() = detectTapGestures(
        onTap = { point ->
            readout.value?.cancel()
            // A tap is reported as a press that is released 2.5 s later,
            // unless another tap comes first.
            sendVisualEvent(session, id, density, PointerPhase.DOWN, point.x, point.y)
            readout.value = scope.launch {
                // Cancelling this job while it waits here skips the UP, so a superseded press is
                // left without a release from this handler.
                delay(2500)
                // The UP reuses the tap's position, so the release lands where the press began.
                sendVisualEvent(session, id, density, PointerPhase.UP, point.x, point.y)
            }
        },
    )
}
