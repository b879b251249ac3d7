package sh.zeron.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import sh.zeron.android.design.LocalDarkTheme

/**
 * Inside a full-screen dialog (which draws under the system bars): the bars' icons light on a
 * [dark] backdrop, dark otherwise.
 */
@Composable
fun DialogSystemBars(dark: Boolean = LocalDarkTheme.current) {
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window ?: return
    SideEffect {
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = !dark
            isAppearanceLightNavigationBars = !dark
        }
    }
}
