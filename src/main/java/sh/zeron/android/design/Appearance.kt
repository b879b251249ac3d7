package sh.zeron.android.design

/**
 * The user's appearance choice.
 *
 * @property mode system / light / dark. Defaults to [ThemeMode.System].
 * @property dynamicColor whether to source the palette from the wallpaper (Material You).
 *   Defaults `false`, i.e. the fixed palette.
 */
data class Appearance(
    val mode: ThemeMode = ThemeMode.System,
    val dynamicColor: Boolean = false,
)
