package sh.zeron.android.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.pager.PagerState

/** Animates [pager] to [page] with a spring. */
internal suspend fun scrollPagerTo(pager: PagerState, page: Int) {
    // A damping ratio below 1 lets the pager overshoot slightly before settling.
    pager.animateScrollToPage(
        page,
        animationSpec = spring(dampingRatio = 0.86f, stiffness = 380f),
    )
}
