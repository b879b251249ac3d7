/*
 * Compose disposable-effect cleanup: unregisters the lifecycle observer, then detaches the visual
 * session only if the shared attached flag is set.
 */
package sh.zeron.android.transcript

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.jvm.internal.Ref
import uniffi.zeron_core.VisualSession

internal class VisualDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val attached: Ref.BooleanRef,
    private val session: VisualSession,
) : DisposableEffectResult {
    override fun dispose() {
        // Stop observing the lifecycle and detach the session if it is attached.
        lifecycle.removeObserver(observer)
        // The flag is read at disposal time, so changes made to it after construction count.
        if (attached.element) {
            session.detach()
        }
    }
}
