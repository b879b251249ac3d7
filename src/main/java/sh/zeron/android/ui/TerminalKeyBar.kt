/*
 * Builds a Compose on-screen key bar for a terminal, plus a status pill that shows connection
 * state. TerminalKeyBar lays out two rows of small keys. Each tap plays a keyboard-tap haptic and
 * then reports a key, text, paste, dismiss or the next modifier state through the caller's
 * callbacks. Ctrl and alt state lives with the caller: the bar only reads the current Latch values
 * and hands back the next one, so the caller must pass the new value back in for the chips to
 * change.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uniffi.zeron_core.TerminalKey

/**
 * Connection status row: a spinner while loading, otherwise a dot (error colour when failed),
 * the label, and an optional trailing action button.
 */
@Composable
private fun TerminalStatusPill(
    action: Pair<String, () -> Unit>?,
    loading: Boolean = false,
    failed: Boolean = false,
    label: String = "",
) = Row(
    modifier = Modifier.heightIn(min = 48.dp).padding(start = 16.dp, end = if (action != null) 6.dp else 18.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // Loading wins over failed: when both are true, only the spinner shows and the error colour
    // never appears.
    if (loading) {
        LoadingIndicator(Modifier.size(22.dp))
    } else {
        Box(Modifier.size(8.dp).clip(CircleShape).background(if (failed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline))
    }
    Spacer(Modifier.width(10.dp))
    // The label is capped at one line and 220dp, so a long label ellipsizes instead of pushing the
    // action button out of the row.
    Text(label, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.widthIn(max = 220.dp))
    // A button is drawn only with an action, which is also why the row's end padding shrinks from
    // 18dp to 6dp when one is given.
    if (action != null) TextButton(onClick = action.second) {
        Text(action.first, style = MaterialTheme.typography.labelLargeEmphasized)
    }
}

/** Base row: esc, tab, arrows, common symbols. */
@Composable
fun TerminalKeyBar(
    ctrl: Latch,
    alt: Latch,
    onCtrl: (Latch) -> Unit,
    onAlt: (Latch) -> Unit,
    onKey: (TerminalKey) -> Unit,
    onText: (String) -> Unit,
    onPaste: () -> Unit,
    onDismiss: () -> Unit,
) {
    val view = LocalView.current

    // The returned flag says whether feedback was played, and every call site ignores it; each
    // handler plays the haptic before invoking its callback.
    fun View.tick(): Boolean = performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)

    // Modifier latch cycle: Off -> Once -> Locked -> Off.
    fun Latch.next(): Latch = when (this) {
        Latch.Off -> Latch.Once
        Latch.Once -> Latch.Locked
        Latch.Locked -> Latch.Off
    }

    Surface(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surfaceContainer) {
        // The scroll sits on the Column, so both rows scroll together as one block and a narrow
        // screen scrolls instead of clipping keys.
        Column(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 4.dp)) {
            Row(Modifier.padding(bottom = 2.dp)) {
                TinyKey("esc") { view.tick(); onKey(TerminalKey.Escape) }
                TinyKey("tab") { view.tick(); onKey(TerminalKey.Tab) }
                Spacer(Modifier.width(6.dp))
                TinyKey("up") { view.tick(); onKey(TerminalKey.Up) }
                TinyKey("down") { view.tick(); onKey(TerminalKey.Down) }
                TinyKey("left") { view.tick(); onKey(TerminalKey.Left) }
                TinyKey("right") { view.tick(); onKey(TerminalKey.Right) }
                Spacer(Modifier.width(6.dp))
                // The ctrl and alt chips show as selected for both Once and Locked.
                // The new state goes to the caller, since this bar holds no latch state.
                KeyChip("^", ctrl != Latch.Off, Modifier.width(40.dp)) { view.tick(); onCtrl(ctrl.next()) }
                // Alt follows the same cycle as ctrl; for example, tapping while alt is Once sends
                // Locked to onAlt.
                TinyKey("alt", alt != Latch.Off) { view.tick(); onAlt(alt.next()) }
                TinyKey("v") { view.tick(); onPaste() }
                Spacer(Modifier.width(6.dp))
                // This key does not send a terminal key; it only calls onDismiss.
                TinyKey("Keys") { view.tick(); onDismiss() }
            }
            Row {
                // These glyphs go out as literal text through onText rather than as TerminalKey
                // values; "\\" is the Kotlin escape for a single backslash.
                for (glyph in listOf("~", "/", "|", "\\", "-", "_")) {
                    TinyKey(glyph) { view.tick(); onText(glyph) }
                }
            }
        }
    }
}
