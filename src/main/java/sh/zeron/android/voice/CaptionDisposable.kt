package sh.zeron.android.voice

import androidx.compose.runtime.DisposableEffectResult
import uniffi.zeron_core.CaptionFader

/** Closes the caption fader when its composition leaves. */
class CaptionDisposable(private val fader: CaptionFader) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change.
     */
    override fun dispose() = fader.close()
}
