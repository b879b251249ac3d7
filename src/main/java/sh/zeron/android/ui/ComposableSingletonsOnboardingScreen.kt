/*
 * Holds fixed composable lambdas for onboarding slots: a Back label for a text button, icon tiles
 * built by IconTile, and a Connected label from DoneLabel. Each is a single top-level value, so
 * every caller shares one instance.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import sh.zeron.android.design.ZIcons

/**
 * The RowScope receiver fits a button's row-shaped content slot.
 */
internal val `backTextButtonLabel`: @Composable RowScope.() -> Unit = {
    Text(
        text = "Back",
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val `imageTileIcon`: @Composable () -> Unit = {
    IconTile(glyph = ZIcons.image)
}

internal val `magicTileIcon`: @Composable () -> Unit = {
    IconTile(glyph = ZIcons.magic)
}

internal val `gitHubTileIcon`: @Composable () -> Unit = {
    IconTile(glyph = ZIcons.gitHub)
}

internal val `connectedLabel`: @Composable () -> Unit = {
    DoneLabel("Connected")
}

/**
 * This draws the same tile as gitHubTileIcon but is a separate lambda instance.
 */
internal val `gitHubTileIconAlt`: @Composable () -> Unit = {
    IconTile(glyph = ZIcons.gitHub)
}
