/*
 * Checks ProjectColors indexing: indices wrap both ways, so 9 matches 1 and -8 matches 0, and the
 * boolean picks a different shade for the same index.
 */
package sh.zeron.android.design

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test

class ProjectColorsTest {
    @Test
    fun indicesWrapBothWaysAndAlphaIsOpaque() {
        assertEquals(Color(0xFF2563EB), ProjectColors.color(1, false))
        assertEquals(Color(0xFF93C5FD), ProjectColors.color(1, true))
        assertEquals(ProjectColors.color(1, false), ProjectColors.color(9, false))
        assertEquals(Color(0xFFC2410C), ProjectColors.color(-1, false))
        assertEquals(ProjectColors.color(0, true), ProjectColors.color(-8, true))
    }
}
