package sh.zeron.android.ui

/** A page of the tablet shell's inspector stack. */
sealed interface InspectorPage {
    /** The companions list, opened at [section] (or at the top). */
    data class Companions(val section: CompanionSection?) : InspectorPage

    /** A terminal of the inspector's chat, or of [chat] when it is another (a side chat's). */
    data class Terminal(val terminalId: String?, val chat: String? = null) : InspectorPage

    data class Subagent(val parent: String, val doc: String, val title: String, val running: Boolean) : InspectorPage

    data class SideChat(val id: String) : InspectorPage
}
