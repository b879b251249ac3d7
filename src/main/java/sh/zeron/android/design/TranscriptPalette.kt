package sh.zeron.android.design

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import uniffi.zeron_core.ColorRole

/** The transcript's colour roles as ARGB colours of the app theme. */
class TranscriptPalette(private val colors: Map<ColorRole, Int>, private val fallback: Int) {
    operator fun get(role: ColorRole): Int = colors[role] ?: fallback

    companion object {
        fun from(s: ColorScheme, dark: Boolean): TranscriptPalette {
            val green = if (dark) Color(0xFF4ADE80) else Color(0xFF15803D)
            val amber = if (dark) Color(0xFFFBBF24) else Color(0xFFB45309)
            val faint = s.outlineVariant
            val map = mapOf(
                ColorRole.TEXT to s.onSurface,
                ColorRole.TEXT_SECONDARY to s.onSurfaceVariant,
                ColorRole.TEXT_TERTIARY to s.outline,
                ColorRole.LINK to s.primary,
                ColorRole.ACCENT to s.primary,
                ColorRole.DANGER to s.error,
                ColorRole.SUCCESS to green,
                ColorRole.WARNING to amber,
                ColorRole.INLINE_CODE_TEXT to s.onSurface,
                ColorRole.INLINE_CODE_BACKGROUND to s.surfaceContainerHighest,
                ColorRole.CODE_TEXT to s.onSurface,
                ColorRole.CODE_BACKGROUND to s.surfaceContainer,
                ColorRole.CODE_BORDER to faint,
                ColorRole.QUOTE_BAR to faint,
                ColorRole.RULE to faint,
                ColorRole.TABLE_BORDER to faint,
                ColorRole.TABLE_HEADER_BACKGROUND to s.surfaceContainerHigh,
                ColorRole.USER_BUBBLE to s.surfaceContainerHigh,
                ColorRole.CHIP_BACKGROUND to s.surfaceContainerHighest,
                ColorRole.SYNTAX_KEYWORD to s.tertiary,
                ColorRole.SYNTAX_STRING to green,
                ColorRole.SYNTAX_COMMENT to s.outline,
                ColorRole.SYNTAX_NUMBER to amber,
                ColorRole.SYNTAX_FUNCTION to s.primary,
                ColorRole.SYNTAX_TYPE to s.secondary,
                ColorRole.SYNTAX_CONSTANT to amber,
                ColorRole.SYNTAX_VARIABLE to s.onSurface,
                ColorRole.SYNTAX_PROPERTY to s.secondary,
                ColorRole.SYNTAX_OPERATOR to s.onSurfaceVariant,
                ColorRole.SYNTAX_PUNCTUATION to s.onSurfaceVariant,
                ColorRole.SYNTAX_TAG to s.tertiary,
                ColorRole.SYNTAX_ATTRIBUTE to s.secondary,
                ColorRole.SYNTAX_ESCAPE to amber,
                ColorRole.TEXT_FAINT to faint,
                ColorRole.TEXT_SOFT to s.onSurface.copy(alpha = 0.87f),
                ColorRole.TOOL_RAIL to faint,
                ColorRole.TOOL_BADGE to s.surfaceContainerHighest,
                ColorRole.TOOL_WELL to s.background,
                ColorRole.AGENT_CARD to s.surfaceContainerLow,
                ColorRole.AGENT_CARD_BORDER to faint,
                ColorRole.AGENT_TILE to s.secondaryContainer,
                ColorRole.DIFF_ADD_WASH to green.copy(alpha = 0.12f),
                ColorRole.DIFF_DEL_WASH to s.error.copy(alpha = 0.12f),
                ColorRole.DIFF_ADD_BAR to green,
                ColorRole.DIFF_DEL_BAR to s.error,
                ColorRole.DIFF_HUNK to s.onSurfaceVariant,
                ColorRole.DANGER_WASH to s.errorContainer,
                ColorRole.DANGER_SOFT to s.error.copy(alpha = 0.2f),
            )
            return TranscriptPalette(map.mapValues { it.value.toArgb() }, s.onSurface.toArgb())
        }
    }
}
