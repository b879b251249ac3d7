/*
 * Draws a clickable circular tonal button with a centered icon. The container color defaults to
 * secondaryContainer, and the content color defaults to its contentColorFor pairing. With the
 * default 40dp size, the icon comes out at 20dp.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon

/** A round tonal icon button; the icon takes half of [size]. */
@Composable
fun TonalCircleButton(
    icon: Int,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    containerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = contentColorFor(containerColor),
) {
    // Surface provides contentColor to its content as the local content color, and its onClick
    // makes the whole circle the touch target.
    Surface(onClick, modifier.size(size), shape = CircleShape, color = containerColor, contentColor = contentColor) {
        // The Box centers the icon, and Dp division scales it, e.g. size 48dp gives a 24dp icon.
        Box(contentAlignment = Alignment.Center) { ZIcon(icon, contentDescription, Modifier.size(size / 2)) }
    }
}
