package sh.zeron.android.design

import android.content.res.AssetManager

/**
 * App-wide AssetManager, set once at startup so composables can read bundled
 * assets without reaching for an Activity reference.
 */
@SuppressWarnings("StaticFieldLeak")
object LocalAssets {
    /** Must be assigned before first read. */
    lateinit var manager: AssetManager
}
