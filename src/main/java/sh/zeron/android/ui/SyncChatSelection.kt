package sh.zeron.android.ui

import androidx.navigation.NavHostController

internal suspend fun syncChatSelection(wide: Boolean, shell: TabletShellState, nav: NavHostController) {
    if (!wide) {
        // Phone: open the selected chat as a pushed screen.
        val id = shell.selected ?: return
        // Clear the selection first so the pane no longer holds a chat that is now a pushed
        // screen.
        shell.select(null)
        nav.navigate(Routes.chat(id))
    } else {
        // Wide: show the chat in the right pane instead,
        // and return the stack to Home.
        val entry = nav.currentBackStackEntry ?: return
        // Only a pushed chat screen moves into the pane; any other screen stays where it is.
        if (entry.destination.route != "chat/{id}") return
        val id = entry.arguments?.getString("id")
        // Pops back to Home but keeps Home on the stack.
        nav.popBackStack("home", inclusive = false)
        shell.select(id)
    }
}
