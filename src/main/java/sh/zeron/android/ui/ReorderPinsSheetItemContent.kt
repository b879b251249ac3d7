/*
 * Draws one pinned session in the reorder sheet as a segmented list row with the session's tile, a
 * one-line title, and up and down arrows. Each arrow calls the model's movePin with the two pins
 * this row should land between, where a null neighbour means the edge of the list. The row itself
 * is disabled with an empty click handler, so only the arrows respond.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import sh.zeron.android.core.AppModel

import uniffi.zeron_core.SessionRow

/** One row in [ReorderPinsSheet]'s segmented list. */
@Composable
internal fun LazyItemScope.ReorderPinsSheetItemContent(
    items: List<SessionRow>,
    pinned: List<SessionRow>,
    model: AppModel,
    i: Int,
) {
    // The row comes from items but its neighbours come from pinned, both at index i, so the two
    // lists must be in the same order.
    val row = items[i]
    // The shape is chosen from this row's position among pinned.size rows.
    val shapes = segmentedShapes(i, pinned.size)
    val colors = ListItemDefaults.segmentedColors(containerColor = cardColor())
    SegmentedListItem(
        onClick = {},
        shapes = shapes,
        modifier = Modifier
            .animateItem()
            .padding(bottom = ListItemDefaults.SegmentedGap),
        enabled = false,
        leadingContent = { HarnessTile(row) },
        trailingContent = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Move the pin between its upper neighbours.
                IconButton(
                    onClick = { model.movePin(row.id, pinned.getOrNull(i - 2)?.id, pinned[i - 1].id) },
                    enabled = i > 0,
                ) {
                    // The i > 0 guard keeps pinned[i - 1] in range, and at i = 1 getOrNull(-1)
                    // gives null, which moves the pin to the top.
                    Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
                }
                // Move the pin between its lower neighbours.
                IconButton(
                    onClick = { model.movePin(row.id, pinned[i + 1].id, pinned.getOrNull(i + 2)?.id) },
                    enabled = i < pinned.size - 1,
                ) {
                    // The guard keeps pinned[i + 1] in range, and for the second-to-last pin
                    // getOrNull(i + 2) is null, which moves it to the end.
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
                }
            }
        },
        colors = colors,
        content = { Text(row.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis) },
    )
}
