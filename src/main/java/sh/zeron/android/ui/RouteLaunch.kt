package sh.zeron.android.ui

import androidx.navigation.NavHostController
import sh.zeron.android.core.AppModel

internal suspend fun routeLaunch(model: AppModel, wide: Boolean, shell: TabletShellState, nav: NavHostController, openChat: (String) -> Unit) {
    val route = model.launch.route ?: return
    // What the route means ON THIS DEVICE: as a pushed screen on a phone,
    // as the tablet shell's right pane when wide (archived and onboarding
    // always push a screen).
    val parts = route.split(':')
    val leaf: String? = when (parts[0]) {
        "chat" -> {
            // Takes everything after "chat:", so an id that contains ':' stays whole.
            openChat(route.removePrefix("chat:"))
            null
        }
        "new" -> if (wide) { shell.newSession(); null } else "new"
        "search" -> if (wide) { shell.searching = true; null } else "search"
        "archived" -> {
            nav.navigate("archived")
            null
        }
        "welcome" -> {
            nav.navigate(Routes.welcome(parts.getOrNull(1)))
            null
        }
        "more", "settings" -> "settings"
        "accounts", "providers", "billing", "cloud" -> when {
            // Sub-pages are chosen by the second segment. "cloud" with any other suffix, or none,
            // falls back to the cloud page.
            parts[0] == "cloud" && parts.getOrNull(1) == "billing" -> "billing"
            parts[0] == "cloud" && parts.getOrNull(1) == "repos" -> "cloud-repos"
            parts[0] == "cloud" -> "cloud"
            parts[0] == "billing" -> "billing"
            parts[0] == "providers" -> Routes.providers(parts.getOrNull(1))
            // A bare "accounts" names no target, so it opens nothing.
            else -> if (parts.size > 1) Routes.accounts(route.removePrefix("accounts:"), false) else null
        }
        else -> null
    }
    // A null leaf means the route was already handled above or is unknown, so nothing more is
    // done.
    val target = leaf ?: return
    // The same leaf opens as the settings pane when wide, and as a pushed screen otherwise.
    if (wide) shell.settings = target else nav.navigate(target)
}
