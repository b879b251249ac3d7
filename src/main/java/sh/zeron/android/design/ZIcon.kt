package sh.zeron.android.design

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * A [ZIcons] (or any drawable) id drawn as a Material icon, in [tint] when one is given; untinted,
 * the placeholder art keeps its own colours.
 */
@Composable
fun ZIcon(
    vector: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
) {
    Icon(painterResource(vector), contentDescription, modifier, tint)
}
