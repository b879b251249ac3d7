package sh.zeron.android.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/** Cancels the running sign job when the effect leaves composition. */
internal class SignJobDisposable(
    private val signJob: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Null when no sign job started; cancelling a finished job does nothing.
        signJob.value?.cancel()
    }
}
