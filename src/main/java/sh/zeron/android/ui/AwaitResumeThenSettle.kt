package sh.zeron.android.ui

import kotlinx.coroutines.flow.first
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore

/**
 * Waits for the first return from the browser, then settles the cloud
 * billing state.
 */
private suspend fun awaitResumeThenSettle(model: AppModel, cloud: CloudStore) {
    // Suspends until one resume; if cancelled first, settle never runs.
    model.browser.resumes.first()
    settle(cloud)
}
