package sh.zeron.android.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import uniffi.zeron_core.SessionRow

/** The session's harness mark on a tile; a row with no harness counts as "claude-code". */
@Composable
fun HarnessTile(row: SessionRow) {
    AgentTile(row.harness ?: "claude-code")
}

/** "Working" while the session's agent works, else when it was last active. */
@Composable
fun StatusLabel(row: SessionRow) {
    Text(
        if (row.workingSinceMs != null) "Working" else row.timeLabel,
        color = if (row.workingSinceMs != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.labelLarge,
    )
}
