package sh.zeron.android.core

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sh.zeron.android.design.Appearance
import sh.zeron.android.design.ThemeMode

/** The user's appearance choice, kept across starts; the app's theme follows [appearance]. */
class AppearanceStore(context: Context) {
    private val prefs = context.getSharedPreferences("appearance", Context.MODE_PRIVATE)

    private val _appearance = MutableStateFlow(
        Appearance(
            mode = ThemeMode.entries.firstOrNull { it.name == prefs.getString("mode", null) } ?: ThemeMode.System,
            dynamicColor = prefs.getBoolean("dynamicColor", false),
        ),
    )
    val appearance: StateFlow<Appearance> = _appearance

    fun set(appearance: Appearance) {
        _appearance.value = appearance
        prefs.edit().putString("mode", appearance.mode.name).putBoolean("dynamicColor", appearance.dynamicColor).apply()
    }
}
