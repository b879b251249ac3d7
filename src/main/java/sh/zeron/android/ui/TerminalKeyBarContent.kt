/*
 * Builds the terminal key bar as a stateless composable: a full-width row holding a scrolling,
 * edge-faded strip of keys plus a fixed hide-keyboard key. Presses go up through the callbacks.
 * The ctrl and alt latch states arrive as parameters and leave as new values through onCtrl and
 * onAlt, so the caller must store them and pass them back in. Escape, Tab, symbol and paste taps
 * play a keyboard-tap haptic before calling their callback.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.TerminalKey

// Content of the terminal's key bar: the row of special keys, modifier latches,
// symbol keys, paste and keyboard hide.
@Composable
private fun terminalKeyBarContent(
    ctrlLatch: Latch,
    altLatch: Latch,
    onKey: (TerminalKey) -> Unit,
    onSymbol: (String) -> Unit,
    onCtrl: (Latch) -> Unit,
    onAlt: (Latch) -> Unit,
    onPaste: () -> Unit,
    onHideKeyboard: () -> Unit,
) {
    // The view is used for haptic feedback and is also handed to toggled for the latch keys.
    val view = LocalView.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this strip only the width left after the hide key is measured, so extra
        // keys scroll instead of pushing the hide key off screen.
        Row(
            modifier = Modifier
                .weight(1f)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                // The bar fades out toward both edges.
                .drawWithContent {
                    // Content is drawn first and then masked. The offscreen layer makes the DstIn
                    // rectangle cut alpha only from this row's pixels, not from what lies behind
                    // it.
                    drawContent()
                    // The ratio is the share of the width taken by each 14dp fade. At density 2
                    // and a width of 280px, 28/280 gives 0.1, so the first and last 10% fade.
                    val ratio = 14.dp.toPx() / size.width
                    // DstIn keeps the content where the gradient is opaque black and clears it
                    // toward the transparent ends.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            0f to Color.Transparent,
                            ratio to Color.Black,
                            1f - ratio to Color.Black,
                            1f to Color.Transparent,
                        ),
                        blendMode = BlendMode.DstIn,
                    )
                }
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Key("esc", label = "Escape") {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                onKey(TerminalKey.Escape)
            }
            Key("ctrl", latch = ctrlLatch, label = "Control") {
                // The bar keeps no latch state; onCtrl receives the next state, and the caller
                // must supply it as ctrlLatch.
                onCtrl(ctrlLatch.toggled(view))
            }
            Key("tab", label = "Tab") {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                onKey(TerminalKey.Tab)
            }
            // The arrow keys use RepeatingKey and only forward the key, with no haptic call here.
            RepeatingKey(ZIcons.arrowUp, "Up") { onKey(TerminalKey.Up) }
            RepeatingKey(ZIcons.chevronDown, "Down") { onKey(TerminalKey.Down) }
            RepeatingKey(ZIcons.arrowLeft, "Left") { onKey(TerminalKey.Left) }
            RepeatingKey(ZIcons.arrowRight, "Right") { onKey(TerminalKey.Right) }
            Key("alt", latch = altLatch, label = "Alt") {
                onAlt(altLatch.toggled(view))
            }
            KeyDivider()
            // Each symbol string is sent unchanged through onSymbol and also serves as its own
            // label.
            listOf("~", "/", "-", "|", "*", "$", "`").forEach { symbol ->
                Key(symbol, label = symbol) {
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    onSymbol(symbol)
                }
            }
            KeyDivider()
            Key(icon = ZIcons.paste, label = "Paste") {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                onPaste()
            }
        }
        // The hide button stays at the trailing edge, outside the scrolling row
        // and its fade mask, so it remains visible whatever the scroll state.
        Key(
            icon = ZIcons.keyboardHide,
            label = "Hide keyboard",
            modifier = Modifier.padding(start = 2.dp, end = 8.dp),
        ) { onHideKeyboard() }
    }
}
