package sh.zeron.android.ui

import sh.zeron.android.transcript.elapsed
import uniffi.zeron_core.SubagentRow
import uniffi.zeron_core.modelLabel

/**
 * Pure formatting for the subagent panel — model shorthand and elapsed time.
 */
object SubagentFormat {
    /**
     * A transcript model id as a compact chip label. Bare family names are
     * capitalized; otherwise the core's label is used, and a claude id it
     * leaves unchanged falls back to family name + version
     * ("claude-opus-4-8" → "Opus 4.8", dropping a dated snapshot suffix).
     */
    fun model(id: String): String {
        val raw = id.lowercase()
        when (raw) {
            "haiku", "sonnet", "opus" -> return raw.replaceFirstChar { it.uppercase() }
        }
        val family = when {
            raw.startsWith("claude") -> "claude-code"
            raw.startsWith("gpt") -> "codex"
            else -> ""
        }
        // If the core call throws, the id itself is used and counts as unchanged.
        val coreLabel = runCatching { modelLabel(family, id) }.getOrDefault(id)
        if (coreLabel != id) return coreLabel
        // Non-claude ids the core leaves alone come back as given, with their original case.
        if (!raw.startsWith("claude-")) return id
        val parts = raw.removePrefix("claude-").split('-')
        val name = parts.firstOrNull()?.replaceFirstChar { it.uppercase() } ?: return coreLabel
        // Keeps leading one- or two-digit parts, so "opus-4-8" gives "4.8". A longer numeric part
        // ends the version.
        val version = parts.drop(1).takeWhile { it.length <= 2 && it.all(Char::isDigit) }.joinToString(".")
        return if (version.isEmpty()) name else "$name $version"
    }

    /** A subagent's model label and kind, joined with a middle dot. */
    fun detail(row: SubagentRow): String =
        listOfNotNull(row.model?.let { model(it) }, row.kind).joinToString(" · ")

    /** A rising elapsed-time phrase for a recorded start instant (epoch millis). */
    fun elapsedSince(startedAtMs: Long, now: Long = System.currentTimeMillis()): String =
        elapsed(maxOf(0L, (now - startedAtMs) / 1000L))
}
