package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon

// Swipe-to-delete row. The segmented gap is padding outside the
// SwipeToDismissBox, so the action background colors only the row band and
// the gap below it is an inert spacer the swipe can never reach.
@Composable
internal fun Swipeable(
    icon: Int,
    label: String,
    modifier: Modifier,
    onSwipe: () -> Unit,
    index: Int,
    count: Int,
    destructive: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Each Swipeable call keeps its own remembered swipe state.
    val state = rememberSwipeToDismissBoxState()
    // Only an end-to-start dismissal triggers the action.
    val onDismiss = remember(onSwipe) {
        { v: SwipeToDismissBoxValue ->
            if (v == SwipeToDismissBoxValue.EndToStart) onSwipe()
        }
    }
    // Inert segmented gap below the swipe rect.
    Box(
        modifier = modifier.padding(bottom = ListItemDefaults.SegmentedGap),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background reuses the row's segmented shape for the same index and count, so the
        // revealed band keeps the row's corners. Start-to-end dragging is disabled, so the
        // onDismiss filter only ever has to reject the settled state.
        SwipeToDismissBox(
            state = state,
            backgroundContent = {
                val cs = MaterialTheme.colorScheme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = segmentedShapes(index, count).shape,
                    color = if (destructive) cs.errorContainer else cs.tertiaryContainer,
                    contentColor = if (destructive) cs.onErrorContainer else cs.onTertiaryContainer,
                    tonalElevation = 0.dp,
                    shadowElevation = 0.dp,
                ) {
                    // An end-to-start drag uncovers the end side first, so the icon sits at the
                    // end to show up as soon as the row moves.
                    Box(
                        // generous inset reads as a deliberate action zone
                        modifier = Modifier.padding(horizontal = 28.dp),
                        contentAlignment = Alignment.CenterEnd,
                    ) { ZIcon(icon, label) }
                }
            },
            enableDismissFromStartToEnd = false,
            onDismiss = onDismiss,
            content = { content() },
        )
    }
}
