/*
 * Draws two kinds of tappable cards for a segmented list: one for a subagent and one for a side
 * chat session. The subagent card shows its state as a coloured tile, a one-line status and, on
 * the right, either a live elapsed time or an arrow. Both cards pass their index and the list
 * count to segmentedShapes, so each card's shape depends on its place in the list. AgentRow keeps
 * no clock of its own, so the elapsed text only changes when the caller recomposes it with a new
 * now.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.SubagentRow
import uniffi.zeron_core.SubagentState

@Composable
internal fun AgentRow(
    row: SubagentRow,
    index: Int,
    count: Int,
    now: Long,
    modifier: Modifier,
    onClick: (Boolean) -> Unit,
) {
    // The detail text is computed once and reused by the status line for all three states.
    val detail = SubagentFormat.detail(row)
    val scheme = MaterialTheme.colorScheme
    // A row without a document is disabled, but disabledContainerColor is set to the same card
    // colour, so it does not look greyed out.
    val openable = row.docId != null
    SegmentedListItem(
        // The flag tells the caller whether the agent has a document it can open.
        onClick = { onClick(row.docId != null) },
        shapes = segmentedShapes(index, count),
        modifier = modifier
            .padding(bottom = ListItemDefaults.SegmentedGap)
            .semantics {
                // Screen readers hear the title and a state word, for example "Build, working".
                // The when must cover every SubagentState value, so a new state will not compile
                // until it is handled here and in the later whens.
                contentDescription = "${row.title}, " + when (row.state) {
                    SubagentState.RUNNING -> "working"
                    SubagentState.FAILED -> "failed"
                    SubagentState.DONE -> "done"
                }
            },
        enabled = openable,
        colors = ListItemDefaults.segmentedColors(
            containerColor = cardColor(),
            disabledContainerColor = cardColor(),
        ),
        leadingContent = {
            when (row.state) {
                // A running agent gets a small spinner, a done agent a check and a failed agent a
                // cross.
                SubagentState.RUNNING -> Tile(scheme.primaryContainer) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                }
                // The tile background is the success colour at 14% alpha, behind the icon in full
                // colour.
                SubagentState.DONE -> Tile(successColor().copy(alpha = 0.14f)) {
                    ZIcon(ZIcons.check, null, Modifier.size(20.dp), successColor())
                }
                SubagentState.FAILED -> Tile(scheme.errorContainer) {
                    ZIcon(ZIcons.close, null, Modifier.size(20.dp), scheme.onErrorContainer)
                }
            }
        },
        trailingContent = if (row.state == SubagentState.RUNNING) {
            {
                // The elapsed time runs from startedAtMs to now, which the caller supplies.
                Text(
                    SubagentFormat.elapsedSince(row.startedAtMs, now),
                    color = scheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        } else if (row.docId != null) {
            { ZIcon(ZIcons.chevronRight, null, Modifier.size(18.dp), scheme.outline) }
        } else {
            // A finished row with no document has nothing in the trailing slot.
            null
        },
        supportingContent = {
            Text(
                when (row.state) {
                    // The latest tail output comes first, then the detail, then "Working". For a
                    // failure with detail "timeout" the text is "Failed · timeout", and with empty
                    // detail it is "Didn't finish".
                    SubagentState.RUNNING -> row.tail ?: detail.ifEmpty { "Working" }
                    SubagentState.FAILED -> if (detail.isEmpty()) "Didn't finish" else "Failed \u00b7 $detail"
                    SubagentState.DONE -> detail.ifEmpty { "Finished" }
                },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
    ) {
        Text(
            row.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Unlike AgentRow, this card is always enabled and always shows the same "Side chat" subtitle.
 */
@Composable
internal fun SideChatRow(row: SessionRow, index: Int, count: Int, onClick: () -> Unit) {
    SegmentedListItem(
        onClick = onClick,
        shapes = segmentedShapes(index, count),
        colors = ListItemDefaults.segmentedColors(containerColor = cardColor()),
        leadingContent = {
            Tile(MaterialTheme.colorScheme.secondaryContainer) {
                ZIcon(ZIcons.chats, null, Modifier.size(20.dp), MaterialTheme.colorScheme.onSecondaryContainer)
            }
        },
        trailingContent = {
            ZIcon(ZIcons.chevronRight, null, Modifier.size(18.dp), MaterialTheme.colorScheme.outline)
        },
        supportingContent = {
            Text("Side chat", maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
    ) {
        Text(
            row.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
