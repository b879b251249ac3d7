/*
 * Keeps remote terminal sessions grouped by chat id and saves each chat's session references as
 * JSON in shared preferences under one "all" key, so they can be reattached later. Reading or
 * opening tabs for a chat first restores that chat once. Each addition or removal rewrites the
 * chat's record and emits its id on changes. A tab whose phase becomes Gone removes itself through
 * forget.
 */
package sh.zeron.android.core

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONArray
import org.json.JSONObject
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.CoreException
import uniffi.zeron_core.TerminalListener
import uniffi.zeron_core.TerminalPhase
import uniffi.zeron_core.TerminalRef
import uniffi.zeron_core.TerminalSession

/** Live terminals by chat, reattachable across screens, persisted so one
 *  survives an app restart as a reattach record rather than a blank screen. */
class TerminalStore(context: Context, private val client: () -> CoreClient?) {
    private val prefs: SharedPreferences = context.getSharedPreferences("terminals", Context.MODE_PRIVATE)
    private val tabs = HashMap<String, MutableList<TerminalTab>>()
    /**
     * Chat ids whose saved record has already been read in this process; restore skips them.
     */
    private val restored = HashSet<String>()

    /**
     * The spare buffer lets tryEmit succeed without suspending; when the buffer is full, tryEmit
     * returns false and that notification is lost.
     */
    private val _changes = MutableSharedFlow<String>(extraBufferCapacity = 64)
    /** chatId whose tab set or a tab state changed. */
    val changes: SharedFlow<String> = _changes

    fun tabs(chatId: String): List<TerminalTab> {
        restore(chatId); return tabs[chatId].orEmpty().toList()
    }

    suspend fun open(chatId: String, cols: Int, rows: Int): TerminalTab {
        val client = this.client() ?: throw CoreException.Closed()
        restore(chatId)
        // One past the highest existing ordinal, so tabs 1 and 3 give 4; an empty chat starts at
        // 1.
        val ordinal = (tabs[chatId]?.maxOfOrNull { it.ordinal } ?: 0) + 1
        // The session needs a listener before the tab exists, so the relay starts empty and adopt
        // later points it at the tab.
        val relay = ListenerRelay()
        val session = client.openTerminal(chatId, cols.toUShort(), rows.toUShort(), relay)
        val tab = adopt(chatId, session, ordinal, relay)
        persist(chatId)
        _changes.tryEmit(chatId)
        return tab
    }

    /** Destroy the remote shell. */
    fun close(tab: TerminalTab) { tab.session.end(); forget(tab) }

    /** Drop local tracking only; the remote shell is detached, not ended. */
    fun forget(tab: TerminalTab) {
        tab.session.detach(); tabs[tab.chatId]?.remove(tab); persist(tab.chatId); _changes.tryEmit(tab.chatId)
    }

    private fun adopt(chatId: String, session: TerminalSession, ordinal: Int, relay: ListenerRelay): TerminalTab {
        val tab = TerminalTab(chatId, session, ordinal)
        // Callbacks that arrive before this assignment find a null target and are dropped.
        relay.target = tab
        // Gone triggers forget, which detaches, removes, persists and emits; any other phase or
        // title change only emits.
        tab.onPhaseChange = {
            if (tab.phase is TerminalPhase.Gone) forget(tab) else _changes.tryEmit(chatId)
        }
        session.setDark(dark)
        tabs.getOrPut(chatId) { mutableListOf() } += tab
        return tab
    }

    private fun restore(chatId: String) {
        val client = this.client() ?: return
        // A missing client returns before marking, so a later call retries; add returns false once
        // a chat is marked, so each chat restores at most once.
        if (!restored.add(chatId)) return
        // A missing key, unparsable JSON or a non-array value gives null, and nothing is attached.
        val saved = runCatching { JSONObject(prefs.getString("all", "{}")!!).optJSONArray(chatId) }.getOrNull() ?: return
        for (index in 0 until saved.length()) {
            val entry = saved.optJSONObject(index) ?: continue
            val id = entry.optString("id")
            val device = entry.optString("device")
            if (id.isEmpty() || device.isEmpty()) continue
            val info = TerminalRef(id, device, entry.optString("cwd"),
                entry.optString("shell", "zsh"), entry.optBoolean("replies", true))
            val relay = ListenerRelay()
            val session = client.attachTerminal(info, 80u, 24u, relay)
            // Ordinals follow the saved array position, starting at 1.
            adopt(chatId, session, index + 1, relay)
        }
    }

    private fun persist(chatId: String) {
        // Other chats' records are kept; an unreadable root is replaced by an empty object.
        val root = runCatching { JSONObject(prefs.getString("all", "{}")!!) }.getOrDefault(JSONObject())
        val array = JSONArray()
        for (tab in tabs[chatId].orEmpty()) {
            val info = tab.ref
            array.put(JSONObject().put("id", info.id).put("device", info.deviceId)
                .put("cwd", info.cwd).put("shell", info.shell).put("replies", info.hostReplies))
        }
        // A chat with no tabs loses its key instead of storing an empty array.
        if (array.length() == 0) root.remove(chatId) else root.put(chatId, array)
        prefs.edit().putString("all", root.toString()).apply()
    }

    fun signOut() {
        // Sessions are detached, not ended, and every saved record is wiped, so nothing is
        // reattached later.
        for (tab in tabs.values.flatten()) tab.session.detach()
        tabs.clear(); restored.clear(); prefs.edit().clear().apply()
    }

    var dark: Boolean = false
        set(value) {
            field = value
            // Existing tabs get the new value here; adopt applies the current value to later tabs.
            for (tab in tabs.values.flatten()) tab.session.setDark(value)
        }

    private class ListenerRelay : TerminalListener {
        @Volatile var target: TerminalTab? = null
        override fun changed() { target?.changed() }
        override fun bell() { target?.bell() }
    }
}
