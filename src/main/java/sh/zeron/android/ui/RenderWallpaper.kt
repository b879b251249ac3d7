/*
 * A produceState producer that renders the wallpaper for the dark or light theme and publishes the
 * result as state.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.ProduceStateScope
import sh.zeron.android.core.WallpaperStore

private suspend fun ProduceStateScope<WallpaperStore.Render?>.renderWallpaper(
    store: WallpaperStore,
    dark: Boolean,
) {
    value = store.render(dark)
}
