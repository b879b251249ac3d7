/*
 * Wraps any integer index into one of two theme-selected RGB tables and returns an opaque accent
 * color.
 */
package sh.zeron.android.design

import androidx.compose.ui.graphics.Color

/**
 * 8-color rotation for a project's accent, with separate light and dark palettes.
 */
object ProjectColors {
    private val light = longArrayOf(
        0x475569.toLong(), 0x2563EB.toLong(), 0x7C3AED.toLong(), 0xBE123C.toLong(),
        0xA16207.toLong(), 0x047857.toLong(), 0x0F766E.toLong(), 0xC2410C.toLong(),
    )
    private val dark = longArrayOf(
        0x94A3B8.toLong(), 0x93C5FD.toLong(), 0xC4B5FD.toLong(), 0xFDA4AF.toLong(),
        0xFCD34D.toLong(), 0x6EE7B7.toLong(), 0x5EEAD4.toLong(), 0xFDBA74.toLong(),
    )

    fun color(index: Int, isDark: Boolean): Color {
        val palette = if (isDark) dark else light
        // floorMod keeps negatives in range: index -1 gives slot 7, index 9 gives slot 1.
        val rgb = palette[Math.floorMod(index, palette.size)]
        // Entries hold only RGB, so this adds full alpha.
        return Color(rgb or 0xFF000000L)
    }
}
