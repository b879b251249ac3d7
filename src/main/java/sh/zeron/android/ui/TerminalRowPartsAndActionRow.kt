package sh.zeron.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcon

// Terminal row slot content and the action row composable, which draws a segmented list item.
// Declared in CompanionsListHelpers.kt:
// @Composable internal fun Tile(container: Color, content: @Composable () -> Unit)

/** Status label of a terminal row, preceded by a small dot while the tab is live. */
@Composable
internal fun TerminalRowStatus(tab: TerminalTab, color: Color, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The dot appears only for live tabs; other tabs show the label alone.
        if (tab.isLive) {
            Box(Modifier.size(7.dp).clip(CircleShape).background(color))
            Spacer(Modifier.width(5.dp))
        }
        Text(
            label,
            color = color,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** Single-line tab name of a terminal row. */
@Composable
internal fun TerminalRowTitle(tab: TerminalTab) {
    // One line with an ellipsis keeps long tab names from making the row taller.
    Text(
        tab.name,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.titleMedium,
    )
}

/** Segmented list row with a leading icon tile that shows a loading indicator while busy. */
@Composable
internal fun ActionRow(
    icon: Int,
    text: String,
    index: Int,
    count: Int,
    modifier: Modifier,
    busy: Boolean = false,
    onClick: () -> Unit,
) {
    // The tile, icon tint and label colors all come from the current scheme, so the row follows
    // theme changes.
    val scheme = MaterialTheme.colorScheme
    SegmentedListItem(
        onClick = onClick,
        shapes = segmentedShapes(index, count),
        modifier = modifier.padding(bottom = ListItemDefaults.SegmentedGap),
        leadingContent = {
            Tile(scheme.primaryContainer) {
                // While busy, the loading indicator takes the place of the icon rather than
                // sitting beside it, so the tile content and the row keep the same layout.
                if (busy) {
                    LoadingIndicator(Modifier.size(28.dp))
                } else {
                    ZIcon(
                        icon,
                        null,
                        modifier = Modifier.size(22.dp),
                        tint = scheme.onPrimaryContainer,
                    )
                }
            }
        },
        colors = ListItemDefaults.segmentedColors(cardColor()),
        content = {
            Text(
                text,
                style = MaterialTheme.typography.titleMediumEmphasized,
                color = scheme.primary,
            )
        },
    )
}
