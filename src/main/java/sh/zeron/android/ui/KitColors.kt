package sh.zeron.android.ui

import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.ListItemShapes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import sh.zeron.android.design.LocalDarkTheme

/** Cards and list rows on the page background. */
@Composable
fun cardColor(): Color =
    if (LocalDarkTheme.current) MaterialTheme.colorScheme.surfaceContainer else MaterialTheme.colorScheme.surfaceContainerLowest

/** Chips, icon tiles and other small fills. */
@Composable
fun chipContainer(): Color = MaterialTheme.colorScheme.surfaceContainerHigh

/** The message composer's fill. */
@Composable
fun composerContainer(): Color = MaterialTheme.colorScheme.surfaceContainerHigh

/** Green for done, connected and live. */
@Composable
fun successColor(): Color = if (LocalDarkTheme.current) Color(0xFF4ADE80) else Color(0xFF15803D)

/** The shapes of row [index] of [count] in a segmented list: outer corners round, inner ones tight. */
@Composable
fun segmentedShapes(index: Int, count: Int): ListItemShapes = ListItemDefaults.segmentedShapes(index, count)
