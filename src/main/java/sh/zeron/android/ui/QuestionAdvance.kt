/*
 * Bundles the question sheet's state so the next-page action can be handed around as a plain () ->
 * Unit, with each call delegating to advance.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.hapticfeedback.HapticFeedback
import uniffi.zeron_core.UserInputAnswer
import uniffi.zeron_core.UserInputQuestion

/**
 * The question sheet's "next page" action, as a function value forwarding
 * to [advance].
 */
internal class QuestionAdvance(
    private val items: List<UserInputQuestion>,
    private val haptics: HapticFeedback,
    private val onSubmit: (List<UserInputAnswer>) -> Unit,
    private val page: MutableIntState,
    private val submitted: MutableState<Boolean>,
    private val picks: SnapshotStateMap<String, Set<String>>,
    private val custom: SnapshotStateMap<String, String>,
) : () -> Unit {
    override fun invoke() {
        // The live state holders are passed rather than their values, so advance sees the current
        // page, picks and submitted flag and can change them.
        advance(items, haptics, onSubmit, page, submitted, picks, custom)
    }
}
