/*
 * Suspends until the model refreshes; the first overload then sets the given refreshing flag back
 * to false.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableState

import sh.zeron.android.core.AppModel

internal suspend fun refreshSessions(model: AppModel, refreshing: MutableState<Boolean>) {
    model.refresh()
    refreshing.value = false
}

internal suspend fun refreshSessions(model: AppModel) {
    model.refresh()
}
