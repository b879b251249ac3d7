/*
 * Draws the individual keys of the terminal key bar and turns their clicks into terminal input.
 * Key shows a rounded Material surface whose background animates between the three Latch states
 * chosen in keyColors, and gives screen readers a label plus a state for latched keys. Each
 * private click handler gives haptic feedback first, then passes a TerminalKey, a text string, an
 * action or the next Latch value to the caller's callback.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.geistMono
import uniffi.zeron_core.TerminalKey

@Composable
private fun keyColors(latch: Latch): Pair<Color, Color> {
    val colors = MaterialTheme.colorScheme
    val target =
        when (latch) {
            Latch.Off -> colors.surfaceContainerHighest to colors.onSurface
            // Once uses primary at 75% alpha so it reads as lighter than Locked, while both share
            // onPrimary for the content colour.
            Latch.Once -> colors.primary.copy(alpha = 0.75f) to colors.onPrimary
            Latch.Locked -> colors.primary to colors.onPrimary
        }
    val spec = MaterialTheme.motionScheme.fastEffectsSpec<Color>()
    // Only the background is animated; the foreground colour switches at once when the latch
    // changes.
    return animateColorAsState(target.first, spec, label = "key").value to target.second
}

@Composable
internal fun Key(
    text: String? = null,
    icon: Int? = null,
    label: String,
    latch: Latch = Latch.Off,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val (bg, fg) = keyColors(latch)
    Surface(
        onClick = onClick,
        modifier =
            modifier
                .height(38.dp)
                .widthIn(min = 44.dp)
                .semantics {
                    contentDescription = label
                    // Off keys report no state, so a screen reader announces only the label; Once
                    // is announced as "On" and Locked as "Locked".
                    if (latch != Latch.Off) {
                        stateDescription = if (latch == Latch.Locked) "Locked" else "On"
                    }
                },
        shape = RoundedCornerShape(12.dp),
        color = bg,
        contentColor = fg,
    ) {
        Box(Modifier.padding(horizontal = 12.dp), contentAlignment = Alignment.Center) {
            // Text and icon are checked separately, so passing both stacks them centred on top of
            // each other in the Box, and passing neither leaves the key blank.
            if (text != null) {
                Text(text, style = MaterialTheme.typography.labelLarge, fontFamily = geistMono)
            }
            if (icon != null) {
                ZIcon(icon, null, Modifier.size(20.dp))
            }
        }
    }
}

// Click handlers the terminal key bar attaches to its keys.

private fun terminalKeyBarEscapeClick(onKey: (TerminalKey) -> Unit, view: View) {
    terminalKeyBarTick(view)
    onKey(TerminalKey.Escape)
}

private fun terminalKeyBarToggleLatch(view: View, onToggle: (Latch) -> Unit, latch: Latch) {
    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    // The callback receives the state after the current one, as computed by terminalKeyBarNext,
    // not the current latch itself.
    onToggle(terminalKeyBarNext(latch))
}

private fun terminalKeyBarTabClick(onKey: (TerminalKey) -> Unit, view: View) {
    terminalKeyBarTick(view)
    onKey(TerminalKey.Tab)
}

private fun terminalKeyBarToggleLatchAlt(view: View, onToggle: (Latch) -> Unit, latch: Latch) {
    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    onToggle(terminalKeyBarNext(latch))
}

private fun terminalKeyBarSendText(onText: (String) -> Unit, text: String, view: View) {
    terminalKeyBarTick(view)
    // Sends a literal string rather than a TerminalKey.
    onText(text)
}

private fun terminalKeyBarRunAction(onAction: () -> Unit, view: View) {
    terminalKeyBarTick(view)
    onAction()
}
