/*
 * Builds the wide-window home: a sidebar-plus-panes shell with a settings pane drawn over it
 * whenever a settings route is set. Shared state lives in TabletShellState. Session and draft
 * callbacks either push inspector pages onto the shell, set shell.settings to a route, or navigate
 * the outer controller for voice. While shell.settings is non-null, a box keyed by that route
 * hosts SettingsPane, whose own navigation controller starts at a blank placeholder and swaps in
 * the requested page. The saver keeps only the selected chat id, and restoring it calls select on
 * a fresh state.
 */
package sh.zeron.android.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import sh.zeron.android.core.AppModel
import sh.zeron.android.voice.VoiceSettingsScreen

/**
 * This width goes to TabletShell and is also the settings pane's start inset, so the overlay
 * begins exactly where the sidebar ends.
 */
private val SIDEBAR_WIDTH = 320.dp

/**
 * The home destination on a wide window: [TabletShell] with [list] (the home list) or search in
 * the sidebar, and the settings pane over the panes beside the sidebar while [TabletShellState.settings] is set.
 */
@Composable
internal fun TabletHome(model: AppModel, shell: TabletShellState, nav: NavHostController, list: @Composable () -> Unit) {
    // Accounts requests from a session open in the settings pane: assigning shell.settings
    // replaces any page already open there.
    val openAccounts: (AccountsTarget, Boolean) -> Unit = { target, signIn -> shell.settings = Routes.accounts(target.route, signIn) }
    // The Box stacks the settings pane above the shell, which stays composed underneath it.
    Box(Modifier.fillMaxSize()) {
        // roomy follows the current window width, so 1280 dp gives true and 1024 dp gives false.
        TabletShell(
            model,
            shell,
            // All three panes fit side by side from about 1200 dp.
            roomy = LocalConfiguration.current.screenWidthDp >= 1200,
            sidebarWidth = SIDEBAR_WIDTH,
            sidebar = {
                if (shell.searching) SearchScreen(model, onBack = { shell.searching = false }, onOpen = shell::select)
                else list()
            },
            session = { id ->
                SessionScreen(
                    model,
                    id,
                    onBack = { shell.select(null) },
                    onOpenSideChat = { shell.push(id, InspectorPage.SideChat(it)) },
                    onOpenChat = shell::select,
                    onOpenTerminal = { chat, terminal -> shell.push(id, InspectorPage.Terminal(terminal, chat)) },
                    onOpenSubagent = { parent, doc, title, running -> shell.push(id, InspectorPage.Subagent(parent, doc, title, running)) },
                    onOpenAccounts = openAccounts,
                    onOpenBilling = { shell.settings = Routes.BILLING },
                    onShowCompanions = { shell.toggleCompanions(id, it) },
                    onOpenVoice = { nav.navigate(Routes.VOICE) { launchSingleTop = true } },
                    onVoiceSettings = { shell.settings = Routes.VOICE_SETTINGS },
                )
            },
            draft = {
                NewSessionScreen(
                    model, onBack = shell::newSession, onCreated = shell::select, onOpenBilling = { shell.settings = Routes.BILLING },
                    onOpenVoice = { nav.navigate(Routes.VOICE) { launchSingleTop = true } },
                    onVoiceSettings = { shell.settings = Routes.VOICE_SETTINGS },
                )
            },
            page = { chatId, page -> InspectorPageContent(model, shell, chatId, page) },
        )
        // shell.settings is read once into a local, so the null check below smart-casts and the
        // key uses that same value.
        val settings = shell.settings
        if (settings != null) {
            // With the sidebar shown the pane starts 320dp in and leaves the sidebar visible;
            // without it the pane covers the full width.
            val pane = Modifier.fillMaxSize().padding(start = if (shell.sidebar) SIDEBAR_WIDTH else 0.dp)
            // The opaque background hides the shell's panes under the settings pane.
            Box(pane.background(MaterialTheme.colorScheme.background)) {
                // A new leaf starts the pane afresh.
                key(settings) { SettingsPane(model, settings, shell, nav, onClose = { shell.settings = null }) }
            }
        }
    }
}

/**
 * The settings pages in a navigation host of their own, started at [leaf]; back from the first
 * page closes the pane.
 */
@Composable
private fun SettingsPane(model: AppModel, leaf: String, shell: TabletShellState, nav: NavHostController, onClose: () -> Unit) {
    // The pane's controller is separate from nav, so navigating within settings never changes the
    // outer back stack.
    val pane = rememberNavController()
    // Accounts opened from within the pane always use signIn set to false.
    val openAccounts: (AccountsTarget) -> Unit = { pane.navigate(Routes.accounts(it.route, false)) }
    // The leaf may carry arguments, so the host starts blank and the leaf replaces it.
    LaunchedEffect(Unit) { pane.navigate(leaf) { popUpTo("pane") { inclusive = true } } }
    BackHandler(onBack = onClose)
    NavHost(pane, startDestination = "pane") {
        // The placeholder start destination draws nothing and is popped inclusively when the leaf
        // is navigated to, so back from the first real page has nothing left to pop.
        composable("pane") {}
        composable(Routes.SETTINGS) {
            // Routes beginning with welcome go to the outer controller, because this host declares
            // no such destination; every other entry opens inside the pane.
            SettingsScreen(onBack = SettingsPaneBack(pane, onClose), onOpen = {
                if (it.startsWith("welcome")) nav.navigate(it) else pane.navigate(it)
            })
        }
        composable(Routes.BILLING) { BillingScreen(model, onBack = BillingPaneBack(pane, onClose)) }
        composable(Routes.CLOUD) {
            CloudSettingsScreen(
                model,
                onBack = CloudPaneBack(pane, onClose),
                onOpenBilling = { pane.navigate(Routes.BILLING) },
                onOpenAccounts = openAccounts,
                onOpenRepoPicker = { pane.navigate(Routes.CLOUD_REPOS) },
            )
        }
        // Done: the pane closes over the home list, where the project's sessions are listed.
        composable(Routes.CLOUD_REPOS) { CloudRepoPickerScreen(model, onBack = CloudReposPaneBack(pane, onClose), onCreated = { onClose() }) }
        // The target argument is passed on as is, so it stays null when the route carries none.
        composable(
            Routes.PROVIDERS,
            arguments = providersArguments,
        ) { entry ->
            ProvidersScreen(
                model,
                entry.arguments?.getString("target"),
                onBack = ProvidersPaneBack(pane, onClose),
                onOpenAccounts = openAccounts,
                onOpenCloud = { pane.navigate(Routes.CLOUD) },
            )
        }
        composable(
            Routes.ACCOUNTS,
            arguments = accountsArguments,
        ) { entry ->
            val args = entry.arguments
            // A missing target becomes an empty string, and a missing signin flag reads as false.
            AccountsScreen(model, args?.getString("target").orEmpty(), args?.getBoolean("signin") == true, onBack = AccountsPaneBack(pane, onClose))
        }
        composable(Routes.ARCHIVED) {
            // An archived chat opens by closing the pane first, then selecting the chat in the
            // shell.
            ArchivedScreen(model, onBack = ArchivedPaneBack(pane, onClose), onOpen = { onClose(); shell.select(it) })
        }
        composable(Routes.APPEARANCE) { AppearanceScreen(model, onBack = AppearancePaneBack(pane, onClose)) }
        // settingsGraphBack pops one page inside the pane and calls onClose only when nothing is
        // left to pop.
        composable(Routes.VOICE_SETTINGS) { VoiceSettingsScreen(model.voice, onBack = { settingsGraphBack(pane, onClose) }) }
    }
}

/**
 * Keeps the selected chat across a recreated activity (a window resized across the width class),
 * so [syncChatSelection] can move it to a pushed route.
 */
internal val TabletShellSaver = Saver<TabletShellState, String>(
    save = { it.selected },
    restore = { TabletShellState().apply { select(it) } },
)
