/*
 * Returns a swipe-to-dismiss state to rest, suspending until that completes.
 */
package sh.zeron.android.ui

import androidx.compose.material3.SwipeToDismissBoxState

internal suspend fun resetSwipe(state: SwipeToDismissBoxState) {
    state.reset()
}
