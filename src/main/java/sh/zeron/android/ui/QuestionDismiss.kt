package sh.zeron.android.ui

import androidx.compose.runtime.MutableState
import uniffi.zeron_core.UserInputAnswer

/**
 * The question sheet's dismiss action, as a function value forwarding to
 * [dismiss].
 */
internal class QuestionDismiss(
    private val onSubmit: (List<UserInputAnswer>) -> Unit,
    private val submitted: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Forwards to dismiss with the same submit callback and submitted flag the sheet uses.
     */
    override fun invoke() = dismiss(onSubmit, submitted)
}
