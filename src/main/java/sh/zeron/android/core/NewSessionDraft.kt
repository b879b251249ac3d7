package sh.zeron.android.core

/**
 * The new-session screen as it was left without starting: the composer's text, the project the
 * session would run in, and its agent (harness) and model. A null harness or model means the
 * host's default; a null project, the first one offered.
 */
data class NewSessionDraft(
    val text: String = "",
    val projectId: String? = null,
    val harness: String? = null,
    val model: String? = null,
    val modelLabel: String? = null,
)
