package sh.zeron.android.voice

import androidx.compose.runtime.DisposableEffectResult

/** Leaving the stage marks it hidden and, once the call is over, clears its end reason. */
class VoiceStageDisposable(
    private val controller: VoiceController,
) : DisposableEffectResult {
    override fun dispose() {
        controller.stageShown(false)
        // A live call keeps its end reason; only a finished one clears it.
        if (!controller.live) controller.dismissEndReason()
    }
}
