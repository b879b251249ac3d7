/*
 * Holds fixed composable lambdas for provider-related slots: 32.dp loading indicators, OK and Sign
 * in button labels, and a monitor icon tile. Each is one top-level value that all callers share.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import sh.zeron.android.design.ZIcons

internal val `loadingIndicatorSpinner`: @Composable () -> Unit = {
    LoadingIndicator(modifier = Modifier.size(32.dp))
}

/**
 * The RowScope receiver fits a button content slot. The label keeps Text's default style, unlike
 * the themed Back label.
 */
internal val `okTextButtonLabel`: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val `monitorTileIcon`: @Composable () -> Unit = {
    IconTile(glyph = ZIcons.monitor)
}

internal val `loadingIndicatorSpinnerAlt`: @Composable () -> Unit = {
    LoadingIndicator(modifier = Modifier.size(32.dp))
}

internal val `signInFilledTonalButtonLabel`: @Composable RowScope.() -> Unit = {
    Text("Sign in")
}

internal val `loadingIndicatorSpinnerSmall`: @Composable () -> Unit = {
    LoadingIndicator(modifier = Modifier.size(32.dp))
}
