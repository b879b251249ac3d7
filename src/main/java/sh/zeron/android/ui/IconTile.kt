package sh.zeron.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

/** A 40 dp rounded square holding [glyph], the leading tile of list rows. */
@Composable
fun IconTile(
    glyph: Int,
    background: Color = chipContainer(),
    foreground: Color = MaterialTheme.colorScheme.onSurfaceVariant,
) {
    Box(Modifier.size(40.dp).clip(RoundedCornerShape(14.dp)).background(background), contentAlignment = Alignment.Center) {
        ZIcon(glyph, null, Modifier.size(22.dp), foreground)
    }
}

/** A selectable chip with an icon, one of a row of choices. */
@Composable
fun Pill(label: String, selected: Boolean, onClick: () -> Unit, icon: Int) {
    FilterChip(
        selected,
        onClick,
        { Text(label, maxLines = 1) },
        leadingIcon = { ZIcon(icon, null, Modifier.size(18.dp)) },
        shape = RoundedCornerShape(50),
    )
}

/** The copy glyph of copy buttons. */
@Composable
fun CopyIcon() {
    ZIcon(ZIcons.copy, "Copy", Modifier.size(20.dp))
}
