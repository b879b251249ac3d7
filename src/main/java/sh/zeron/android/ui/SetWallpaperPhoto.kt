/*
 * Hands a picked image Uri to the wallpaper store, tagged "Photo".
 */
package sh.zeron.android.ui

import android.net.Uri
import sh.zeron.android.core.WallpaperStore

internal suspend fun setWallpaperPhoto(store: WallpaperStore, uri: Uri) {
    store.set(uri, "Photo")
}
