/*
 * Provides a keyboard-style key that sends one input on press and repeats it while held, plus a
 * short divider. A press sets shared pressed state, which both shrinks the key through an animated
 * scale and swaps its background colour. The press handler gives a haptic tick and one immediate
 * callback, then starts a repeat loop in the composition's coroutine scope and cancels it once the
 * pointer is released or the gesture is cancelled.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.design.ZIcon

@Composable
internal fun RepeatingKey(icon: Int, label: String, onKey: () -> Unit) {
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // A remembered MutableState is used so the gesture lambda, installed once by
    // pointerInput(Unit), reads and writes the same live object across recompositions.
    val pressed = remember { mutableStateOf(false) }
    // Pressed keys animate down to 92% size and back to full size on release.
    val scale by animateFloatAsState(
        targetValue = if (pressed.value) 0.92f else 1f,
        animationSpec = MaterialTheme.motionScheme.fastSpatialSpec(),
        label = "press",
    )
    Box(
        Modifier
            .height(38.dp)
            .widthIn(min = 44.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (pressed.value) MaterialTheme.colorScheme.secondaryContainer
                else MaterialTheme.colorScheme.surfaceContainerHighest
            )
            .semantics { contentDescription = label }
            .pointerInput(Unit) {
                // Fires once on press, then keeps firing while the key is held.
                detectTapGestures(onPress = {
                    pressed.value = true
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    onKey()
                    val repeat = scope.launch {
                        // Initial hold delay before repeating: a one-second hold gives the press
                        // call plus calls at 400, 450 … 1000 ms, roughly 14 in total.
                        delay(400)
                        // The loop never ends on its own and stops only when the job is cancelled
                        // after release.
                        while (true) {
                            onKey()
                            delay(50)
                        }
                    }
                    tryAwaitRelease()
                    repeat.cancel()
                    pressed.value = false
                })
            }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) { ZIcon(icon, null, Modifier.size(20.dp)) }
}

/**
 * A 22 dp vertical rule in the outline colour, with 2 dp of padding on each side.
 */
@Composable
internal fun KeyDivider() =
    androidx.compose.material3.VerticalDivider(
        modifier = Modifier.height(22.dp).padding(horizontal = 2.dp),
        color = MaterialTheme.colorScheme.outlineVariant,
    )
