package sh.zeron.android.ui

import sh.zeron.android.core.AppModel

/**
 * Suspending wrapper, so UI code must await it from a coroutine.
 */
internal suspend fun refreshSessions(model: AppModel) {
    model.refresh()
}
