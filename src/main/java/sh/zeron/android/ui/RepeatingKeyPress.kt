/*
 * Runs one held key press: sets pressed, taps haptically, fires onKey at once, then lets repeatKey
 * repeat it in scope until the gesture ends.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Hold-to-repeat, terminal-style: fires at once, then repeats while held. */
internal suspend fun PressGestureScope.repeatingKeyPress(
    view: View,
    onKey: () -> Unit,
    scope: CoroutineScope,
    pressed: MutableState<Boolean>,
) {
    pressed.value = true
    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    onKey()
    val repeat = scope.launch { repeatKey(onKey) }
    try {
        tryAwaitRelease()
    } finally {
        // Runs in finally, so repeating stops whether the press is released or cancelled.
        repeat.cancel()
        pressed.value = false
    }
}
