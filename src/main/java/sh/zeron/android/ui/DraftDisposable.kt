/*
 * Cleanup result for a Compose disposable effect: when the effect is disposed, it stops observing
 * the lifecycle and then saves the draft through rememberDraft.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.NewSessionDraft

class DraftDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val model: AppModel,
    private val composer: ComposerModel,
    private val created: MutableState<Boolean>,
    private val draft: MutableState<NewSessionDraft?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Detaching here stops further lifecycle events from reaching the observer after disposal.
        lifecycle.removeObserver(observer)
        rememberDraft(model, composer, created, draft)
    }
}
