package sh.zeron.android.design

import androidx.compose.ui.graphics.Color

/**
 * The mark drawn for an agent harness by [HarnessMark]: an SVG path in a [width]×[height] box.
 * The paths are plain placeholder shapes, one per harness family.
 */
enum class BrandMark(val width: Float, val height: Float, val pathData: String, val evenOdd: Boolean = false) {
    /** A four-pointed star. */
    Claude(24f, 24f, "M12 1L14.8 9.2L23 12L14.8 14.8L12 23L9.2 14.8L1 12L9.2 9.2Z"),

    /** A hexagonal ring. */
    Codex(24f, 24f, "M12 1L21.5 6.5V17.5L12 23L2.5 17.5V6.5Z M12 6.5L7.2 9.2V14.8L12 17.5L16.8 14.8V9.2Z", evenOdd = true),

    /** A disc, for any other harness. */
    Agent(24f, 24f, "M12 2A10 10 0 1 0 12 22A10 10 0 1 0 12 2Z");

    companion object {
        fun forHarness(harness: String): BrandMark = when {
            harness.startsWith("claude") -> Claude
            harness == "codex" -> Codex
            else -> Agent
        }

        /** The colour a harness's mark always has, or null to take the caller's tint. */
        fun brandTint(harness: String): Color? = if (forHarness(harness) == Claude) Color(0xFFD97757) else null
    }
}
