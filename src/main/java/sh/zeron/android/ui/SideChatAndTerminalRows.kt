package sh.zeron.android.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.TerminalPhase

@Composable
internal fun sideChatHarnessTile(row: SessionRow) {
  HarnessTile(row)
}

@Composable
internal fun sideChatTitle(row: SessionRow) {
  // The title is used only when hasTitle is set; otherwise the fixed label shows, whatever title
  // holds.
  val text = if (row.hasTitle) row.title else "Side chat"
  // Unseen rows get the emphasized title style as their unread cue.
  Text(
    text,
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
    style =
      if (row.unseen) MaterialTheme.typography.titleMediumEmphasized
      else MaterialTheme.typography.titleMedium,
  )
}

@Composable
internal fun sideChatStatus(row: SessionRow) {
  StatusLabel(row)
}

/** The latest message preview, truncated to a single line. */
@Composable
internal fun sideChatPreview(row: SessionRow) {
  val text = row.preview
  Text(
    text ?: "No messages yet",
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
  )
}

// Companion built-in terminal tabs: a terminal tile and a repo-folder subtitle,
// with no harness badge.
@Composable
internal fun TerminalRow(tab: TerminalTab, host: String, index: Int, count: Int, onClick: () -> Unit) {
  val colors = MaterialTheme.colorScheme
  // Connecting is shown as Live, and Exited and Gone both read Ended, so the label alone cannot
  // tell those phases apart. The when has no else branch, so a new TerminalPhase case must be
  // mapped here before this compiles.
  val (status, statusColor) =
    when (val phase = tab.phase) {
      is TerminalPhase.Live, is TerminalPhase.Connecting -> "Live" to successColor()
      is TerminalPhase.Reconnecting -> "Reconnecting" to colors.onSurfaceVariant
      is TerminalPhase.Exited, is TerminalPhase.Gone -> "Ended" to colors.outline
    }
  androidx.compose.material3.SegmentedListItem(
    onClick = onClick,
    shapes = segmentedShapes(index, count),
    colors =
      androidx.compose.material3.ListItemDefaults.segmentedColors(
        containerColor =
          cardColor()
      ),
    // One node for accessibility: the tab name followed by its status.
    modifier =
      Modifier.semantics {
        contentDescription = "${tab.name}, $status"
      },
    leadingContent = {
      // A terminal's tile shows the Terminal icon rather than a harness mark.
      Tile(chipContainer()) {
        // The icon has no description of its own because the row's semantics label already names
        // the tab and its status.
        ZIcon(ZIcons.terminal, null, Modifier.size(22.dp), tint = colors.onSurfaceVariant)
      }
    },
    // The status, drawn in its status color.
    trailingContent = { TerminalRowStatus(tab, statusColor, status) },
    // The repo folder plus the machine.
    supportingContent = {
      Text("${tab.folder} · $host", maxLines = 1, overflow = TextOverflow.Ellipsis)
    },
    content = { TerminalRowTitle(tab) },
  )
}
