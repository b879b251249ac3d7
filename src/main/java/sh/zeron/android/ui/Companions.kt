package sh.zeron.android.ui

import sh.zeron.android.core.TerminalTab
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.SubagentRow
import uniffi.zeron_core.SubagentState

/** The session's companions: subagents, side chats and terminals. */
class Companions(
    val agents: List<SubagentRow>,
    val sideChats: List<SessionRow>,
    val terminals: List<TerminalTab>,
) {
    /** Count of running subagents. */
    val runningAgents: Int get() = agents.count { it.state == SubagentState.RUNNING }

    /** Count of live terminal tabs. */
    val liveTerminals: Int get() = terminals.count { it.isLive }

    /**
     * True only when all three lists are empty; finished agents or dead terminals still make it
     * false.
     */
    val isEmpty: Boolean get() = agents.isEmpty() && sideChats.isEmpty() && terminals.isEmpty()
}
