package sh.zeron.android.ui

import android.net.Uri
import sh.zeron.android.core.WallpaperStore

// The returned Result is dropped, so a failed set is ignored here.
private suspend fun setPhotoWallpaper(store: WallpaperStore, uri: Uri) {
    // Every picked image gets the same fixed label, "Photo".
    store.set(uri, "Photo")
}
