package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View

/** A terminal modifier key's state: off, on for the next key only, or locked on. */
enum class Latch { Off, Once, Locked }

/** The latch after a tap on its key: Off, then Once, then Locked, then Off again. */
fun terminalKeyBarNext(latch: Latch): Latch = when (latch) {
    Latch.Off -> Latch.Once
    Latch.Once -> Latch.Locked
    Latch.Locked -> Latch.Off
}

/** The haptic of a key bar key press. */
fun terminalKeyBarTick(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
}

/** The latch after a tap on its key, with the toggle haptic. */
fun Latch.toggled(view: View): Latch {
    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    return terminalKeyBarNext(this)
}
