package sh.zeron.android.transcript

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import uniffi.zeron_core.PointerPhase
import uniffi.zeron_core.VisualSession

/**
 * Tracks one pointer from its down to its lift, forwarding each phase to
 * the session. Consumes the changes it reports.
 */
internal suspend fun AwaitPointerEventScope.trackVisualPointer(
    session: VisualSession,
    id: ULong,
    density: Float,
) {
    val down = awaitFirstDown()
    // Consumed so other handlers do not act on the same down.
    down.consume()
    sendVisualEvent(session, id, density, PointerPhase.DOWN, down.position.x, down.position.y)
    var last = down.position
    while (true) {
        val event = awaitPointerEvent()
        // No change for this id means the pointer is gone. The loop exits to send CANCEL at the
        // last known position.
        val change = event.changes.firstOrNull { it.id == down.id } ?: break
        last = change.position
        // Lift is checked before consumption, so a release is reported as UP even if another
        // handler consumed it.
        if (!change.pressed) {
            sendVisualEvent(session, id, density, PointerPhase.UP, last.x, last.y)
            change.consume()
            return
        }
        if (change.isConsumed) {
            // Another handler took the change: cancel the gesture.
            sendVisualEvent(session, id, density, PointerPhase.CANCEL, last.x, last.y)
            return
        }
        change.consume()
        sendVisualEvent(session, id, density, PointerPhase.MOVE, last.x, last.y)
    }
    // The pointer disappeared before lifting.
    sendVisualEvent(session, id, density, PointerPhase.CANCEL, last.x, last.y)
}
