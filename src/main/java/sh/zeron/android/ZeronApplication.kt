/*
 * Sets up process-wide state at start: it gives the app's assets to the asset and font helpers,
 * builds the model, then passes the process's foreground and background transitions on to that
 * model.
 */
package sh.zeron.android

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.Fonts
import sh.zeron.android.design.LocalAssets

class ZeronApplication : Application() {
    /** Application-wide model, created in [onCreate]. */
    lateinit var model: AppModel
        /**
         * Only this class assigns it, and reading it before onCreate runs throws.
         */
        private set

    override fun onCreate() {
        super.onCreate()
        LocalAssets.manager = assets
        Fonts.init(assets)
        model = AppModel(this)

        // Tell the model when the process enters and leaves the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = model.onForeground()
            override fun onStop(owner: LifecycleOwner) = model.onBackground()
        })
    }
}
