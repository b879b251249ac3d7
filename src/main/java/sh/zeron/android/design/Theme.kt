package sh.zeron.android.design

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext

/** Whether the app theme is dark (which can differ from the system's). */
val LocalDarkTheme = staticCompositionLocalOf { false }

/** Which theme the app follows. */
enum class ThemeMode { System, Light, Dark }

/**
 * The app theme: Material 3 in light or dark by [Appearance.mode], with the wallpaper's palette
 * when [Appearance.dynamicColor] is set and the system has one (Android 12+).
 */
@Composable
fun ZeronTheme(appearance: Appearance = Appearance(), content: @Composable () -> Unit) {
    val dark = when (appearance.mode) {
        ThemeMode.System -> isSystemInDarkTheme()
        ThemeMode.Light -> false
        ThemeMode.Dark -> true
    }
    val context = LocalContext.current
    val colors = when {
        appearance.dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    CompositionLocalProvider(LocalDarkTheme provides dark) {
        MaterialTheme(colorScheme = colors) {
            // Text outside a Surface (page headers) takes the theme's colour on the page background.
            CompositionLocalProvider(LocalContentColor provides colors.onBackground, content = content)
        }
    }
}
