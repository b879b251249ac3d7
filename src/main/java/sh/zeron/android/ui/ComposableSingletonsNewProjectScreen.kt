/*
 * Holds two fixed composable lambdas that draw small icons with no content description. Each is a
 * top-level value, so every use passes the same lambda instance into a slot parameter.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

internal val `laptopIcon`: @Composable () -> Unit = {
    ZIcon(
        vector = ZIcons.laptop,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * The tint comes from the theme's outline color, read when the lambda runs, so it follows the
 * current MaterialTheme; 18.dp is larger than the laptop icon's 16.dp.
 */
internal val `chevronRightIcon`: @Composable () -> Unit = {
    ZIcon(
        vector = ZIcons.chevronRight,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.outline,
    )
}
