/*
 * Keeps the tablet shell's UI state in Compose snapshot state: chat selection, sidebar, search,
 * settings, a draft counter, and an inspector stack of pages tied to one chat. The methods replace
 * the stack through show, add to it with push, and shrink it with pop or hideInspector, keeping
 * inspectorChat on the chat whose pages are shown.
 */
package sh.zeron.android.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class TabletShellState {
    var selected by mutableStateOf<String?>(null)
        private set
    var sidebar by mutableStateOf(true)

    var searching by mutableStateOf(false)

    var settings by mutableStateOf<String?>(null)

    /**
     * Bumped by newSession so observers react even when selected was already null.
     */
    var draftToken by mutableIntStateOf(0)
        private set

    var inspectorChat by mutableStateOf<String?>(null)
        private set
    val inspector = mutableStateListOf<InspectorPage>()

    val inspectorShown: Boolean get() = inspectorChat != null && inspector.isNotEmpty()

    /** Selecting the chat the inspector already shows leaves the inspector as it is. */
    fun select(id: String?) {
        selected = id
        if (inspectorShown && inspectorChat != id) {
            if (id == null) hideInspector() else show(id, listOf(InspectorPage.Companions(null)))
        }
    }

    fun newSession() {
        select(null)
        draftToken++
    }

    fun toggleCompanions(chatId: String, section: CompanionSection?) {
        // Closes only when this chat's lone root page is shown and no section is asked for;
        // otherwise the stack resets to that section's root.
        if (inspectorShown && inspectorChat == chatId && inspector.size == 1 && section == null) hideInspector()
        else show(chatId, listOf(InspectorPage.Companions(section)))
    }

    fun push(chatId: String, page: InspectorPage) {
        // A push for another chat, or onto an empty stack, first resets to that chat's root, so
        // the page always sits above a Companions page.
        if (inspectorChat != chatId || inspector.isEmpty())
            show(chatId, listOf(InspectorPage.Companions(null)))
        inspector.add(page)
    }

    fun pop() {
        // The last page is not removed by itself; popping it hides the whole inspector.
        if (inspector.size > 1) inspector.removeAt(inspector.lastIndex) else hideInspector()
    }

    fun hideInspector() {
        inspector.clear()
        inspectorChat = null
    }

    private fun show(chatId: String, pages: List<InspectorPage>) {
        inspectorChat = chatId
        inspector.clear()
        inspector.addAll(pages)
    }
}
