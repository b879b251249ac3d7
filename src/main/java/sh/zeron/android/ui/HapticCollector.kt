package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Fires a haptic tick whenever the emitted value differs from the previous one. */
private class HapticCollector(
    private val last: Ref.IntRef,
    private val view: View,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Compared before last is updated, so the first value ticks unless it equals last's
        // starting element.
        if (value != last.element) view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        last.element = value
    }
}
