package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.geistMono

/** The haptic of a selection moving to the next item. */
const val PitchSelect = HapticFeedbackConstants.CLOCK_TICK

/** Plays the haptic [pitch] (a [HapticFeedbackConstants] value). */
fun View.springHaptic(pitch: Int) {
    performHapticFeedback(pitch)
}

/** A key of the terminal key bar. */
@Composable
fun TinyKey(label: String, selected: Boolean = false, onClick: () -> Unit) {
    KeyChip(label, selected, Modifier, onClick)
}

/** A key of the terminal key bar, filled with the accent while [selected]. */
@Composable
fun KeyChip(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Surface(
        onClick,
        modifier.padding(2.dp).heightIn(min = 36.dp),
        shape = RoundedCornerShape(8.dp),
        color = if (selected) colors.primary else colors.surfaceContainerHighest,
        contentColor = if (selected) colors.onPrimary else colors.onSurface,
    ) {
        Box(Modifier.padding(horizontal = 10.dp), contentAlignment = Alignment.Center) {
            Text(label, style = MaterialTheme.typography.labelLarge, fontFamily = geistMono)
        }
    }
}
