/*
 * Holds three helpers for terminal status display. A check tells whether a terminal tab's current
 * frame has printed anything. A mapping turns core exceptions into short user-facing messages. A
 * rounded pill shows a status line. The pill picks its leading mark from two flags: a warning icon
 * when error is set, otherwise a dot that is primary-tinted and animated while spinning, or
 * success-colored and still. The optional action pair supplies both the trailing button (label and
 * click handler) and the extra part of the pill's spoken description.
 */
package sh.zeron.android.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.CoreException

/**
 * A terminal counts as having content once any line of its current frame holds at least one run.
 */
internal fun TerminalTab.hasContentNow(): Boolean =
    session.frame().lines.any { it.runs.isNotEmpty() }

/**
 * Errors that are not listed here get the generic message.
 */
fun describeTerminalError(e: Exception): String =
    when (e) {
        is CoreException.Unsupported -> "This computer needs a newer Zeron for terminals"
        is CoreException.HostUnavailable -> "The computer isn't reachable right now"
        else -> "Couldn't open a terminal"
    }

/**
 * When error is true, spinning is never read for the leading mark, so error=true with
 * spinning=true still shows the warning icon.
 */
@Composable
internal fun TerminalStatusPill(
    text: String,
    error: Boolean,
    spinning: Boolean,
    action: Pair<String, () -> Unit>?,
) {
    // RoundedCornerShape(50) is a percentage, so the corners round by half the height and the ends
    // become full semicircles.
    Surface(
        modifier = Modifier.semantics(mergeDescendants = false) {
            // The label is dropped when there is no action: "Couldn't open a terminal, Try again"
            // with a button, or just the text without one.
            contentDescription = listOfNotNull(text, action?.first).joinToString(", ")
        },
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
        shadowElevation = 2.dp,
    ) {
        // The end padding is 16dp without an action so the text does not touch the pill's edge,
        // and 6dp with one because the TextButton brings its own inner padding.
        Row(
            modifier = Modifier
                .padding(
                    start = 6.dp,
                    end = if (action == null) 16.dp else 6.dp,
                    top = 6.dp,
                    bottom = 6.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The warning icon has a null description, since the pill's own content description
            // already carries the text.
            if (error) {
                Icon(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .size(14.dp),
                    painter = painterResource(ZIcons.warning),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.error,
                )
            } else {
                // Primary tint marks a pending state, and the success color marks a settled one.
                val tint = if (spinning) {
                    MaterialTheme.colorScheme.primary
                } else {
                    successColor()
                }
                // Padding comes before size and background, so the 8dp margins sit outside the
                // drawn circle and only the inner 8dp square is painted.
                val dotModifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .size(8.dp)
                    .background(tint, CircleShape)
                // Alpha goes from 0.25 to 1 in 600 ms and back in 600 ms, a 1200 ms cycle.
                if (spinning) {
                    // A dot that pulses between faint and full while loading.
                    val alpha by rememberInfiniteTransition(label = "terminal-receipt-pulse")
                        .animateFloat(
                            initialValue = 0.25f,
                            targetValue = 1f,
                            animationSpec = infiniteRepeatable(tween(durationMillis = 600), RepeatMode.Reverse),
                            label = "dot-alpha",
                        )
                    Box(dotModifier.alpha(alpha))
                } else {
                    Box(dotModifier)
                }
            }
            // The 8dp vertical padding applies whenever an action is given, because the pair's
            // handler has a non-null type. The marquee scrolls only text wider than its space,
            // waits 3 seconds first, repeats with no practical end and leaves 24dp between passes.
            Text(
                modifier = Modifier
                    .padding(vertical = if (action?.second != null) 8.dp else 0.dp)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        initialDelayMillis = 3_000,
                        spacing = MarqueeSpacing(24.dp),
                    ),
                text = text,
                style = MaterialTheme.typography.labelLarge,
            )
            // Destructures the pair into the button label and its click handler; with no action,
            // no button is composed.
            action?.let { (label, onClick) ->
                TextButton(onClick = onClick) { Text(label) }
            }
        }
    }
}
