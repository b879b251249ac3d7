package sh.zeron.android.ui

/** The companion sections, each with its display title. */
enum class CompanionSection(val title: String) {
    /**
     * Display text lives in title; the enum name differs for SideChats.
     */
    Agents("Agents"),
    SideChats("Side chats"),
    Terminals("Terminals"),
}
