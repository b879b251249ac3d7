/*
 * Builds the app's navigation graph and the state shared across its screens. AppHost supplies one
 * chat-stack height state, then AppScreens creates the nav controller, the saved tablet shell
 * state and the snackbar state. Effects run onboarding, the pending launch route, chat selection
 * sync, toasts and stage requests. The NavHost maps each route to its screen. The snackbar, voice
 * host and new-project dialog are drawn over whatever screen is current. openChat is the single
 * switch between the two layouts: on a wide window it selects the chat in the shell, and on a
 * narrow one it pushes a chat route.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons
import sh.zeron.android.voice.VoiceHost
import sh.zeron.android.voice.VoiceSettingsScreen
import sh.zeron.android.voice.VoiceStageScreen

/**
 * The app's navigation host: the home screen and the screens reached from it, the launch route,
 * and the toasts.
 */
/** The arguments of [Routes.PROVIDERS] and [Routes.ACCOUNTS], for both the phone host and the tablet settings pane. */
internal val providersArguments = listOf(navArgument("target") { type = NavType.StringType; nullable = true; defaultValue = null })
/**
 * target has no default, so an accounts route must carry one; signin defaults to false, so a route
 * without it opens the screen without starting a sign-in.
 */
internal val accountsArguments = listOf(
    navArgument("target") { type = NavType.StringType },
    navArgument("signin") { type = NavType.BoolType; defaultValue = false },
)

/** The height of the bottom stack (composer and what lies on it) of the chat on screen, which [SessionScreen] sets. */
internal val LocalChatStack = staticCompositionLocalOf { mutableStateOf(0.dp) }

@Composable
fun AppHost(model: AppModel) {
    // One state per host, so SessionScreen's writes to LocalChatStack reach the snackbar placement
    // read further down in AppScreens.
    CompositionLocalProvider(LocalChatStack provides remember { mutableStateOf(0.dp) }) { AppScreens(model) }
}

@Composable
private fun AppScreens(model: AppModel) {
    val nav = rememberNavController()
    // rememberSaveable with TabletShellSaver keeps the shell's selection across activity
    // recreation, such as a rotation.
    val shell = rememberSaveable(saver = TabletShellSaver) { TabletShellState() }
    // The window's width class: from 600 dp the home screen lays out as the tablet shell.
    val wide = LocalConfiguration.current.screenWidthDp >= 600
    val snackbar = remember { SnackbarHostState() }
    // Handed to ToastCollector, so each toast's snackbar runs in this composition's scope and
    // stops when it leaves.
    val scope = rememberCoroutineScope()
    // The new-project dialog is drawn outside the NavHost, so opening it pushes no route and the
    // screen under it stays put.
    var newProject by remember { mutableStateOf(false) }
    // For example, opening chat "abc" at 700 dp wide only selects it in the shell's pane; at 400
    // dp it pushes Routes.chat("abc") onto the back stack.
    val openChat: (String) -> Unit = {
        if (wide) shell.select(it) else nav.navigate(Routes.chat(it))
    }
    // The chat's sign-in action passes true: the accounts screen then starts the sign-in at once.
    val openAccounts: (AccountsTarget, Boolean) -> Unit = { target, signIn -> nav.navigate(Routes.accounts(target.route, signIn)) }

    // Before the launch route: a pending route keeps the welcome steps from opening over it.
    val context = LocalContext.current
    // Collected as State, so the effect below restarts each time the client changes and
    // showOnboardingWelcome can read the current value.
    val client = model.client.collectAsState()
    LaunchedEffect(client.value) { showOnboardingWelcome(model, context, nav, client) }
    // Keyed on wide as well as the route, so crossing 600 dp reruns it and the route is laid out
    // for the new width class.
    LaunchedEffect(model.launch.route, wide) {
        routeLaunch(model, wide, shell, nav, openChat)
        // Handled: a later recomposition must not open it again.
        model.launch.route = null
    }
    // Reruns whenever the width class flips or the shell's selection changes, keeping the back
    // stack and the shell pane on the same chat.
    LaunchedEffect(wide, shell.selected) { syncChatSelection(wide, shell, nav) }
    // Unit keys start each collector once and keep it for as long as AppScreens stays composed.
    LaunchedEffect(Unit) { model.toasts.collect(ToastCollector(snackbar, scope)) }
    LaunchedEffect(Unit) { collectStageRequests(model, nav) }

    // The theme's background under every screen, so text in the theme's colours reads in light and dark.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).onPreviewKeyEvent(KeyShortcutHandler(wide, shell, nav, model))) {
        NavHost(nav, startDestination = Routes.HOME) {
            composable(Routes.HOME) {
                // Kept as a composable lambda so TabletHome can place the list in its own pane,
                // while a phone draws it straight away.
                val list = @Composable { SessionsScreen(
                    model,
                    onOpen = openChat,
                    onNewProject = { newProject = true },
                    entries = listOf(
                        HomeEntry("New session", ZIcons.chat, Routes.NEW),
                        HomeEntry("Search", ZIcons.search, Routes.SEARCH),
                        HomeEntry("Archived", ZIcons.archive, Routes.ARCHIVED),
                        HomeEntry("Providers", ZIcons.bot, Routes.providers(null)),
                        HomeEntry("Cloud", ZIcons.cloud, Routes.CLOUD),
                        HomeEntry("Billing", ZIcons.creditCard, Routes.BILLING),
                        HomeEntry("Settings", ZIcons.more, Routes.SETTINGS),
                    ),
                    // On a wide window a menu route opens as the same launch route does: draft, search or pane.
                    onNavigate = { if (wide) model.launch.route = it else nav.navigate(it) },
                ) }
                if (wide) TabletHome(model, shell, nav, list) else list()
            }
            composable(Routes.NEW) {
                NewSessionScreen(
                    model,
                    onBack = { nav.popBackStack() },
                    onCreated = { nav.popBackStack(); openChat(it) },
                    onOpenBilling = { nav.navigate(Routes.BILLING) },
                    onOpenVoice = { nav.navigate(Routes.VOICE) { launchSingleTop = true } },
                    onVoiceSettings = { nav.navigate(Routes.VOICE_SETTINGS) },
                )
            }
            // The id is required; an entry without arguments draws nothing instead of opening an
            // empty chat.
            composable(Routes.CHAT, arguments = listOf(navArgument("id") { type = NavType.StringType })) { entry ->
                val id = entry.arguments?.getString("id") ?: return@composable
                SessionScreen(
                    model,
                    id,
                    onBack = { nav.popBackStack() },
                    onOpenSideChat = openChat,
                    onOpenChat = openChat,
                    onOpenTerminal = { chat, terminal -> nav.navigate(Routes.terminal(chat, terminal)) },
                    onOpenSubagent = { parent, doc, title, running ->
                        nav.navigate(Routes.subagent(parent, doc, title, running))
                    },
                    onOpenAccounts = openAccounts,
                    onOpenBilling = { nav.navigate(Routes.BILLING) },
                    onOpenVoice = { nav.navigate(Routes.VOICE) { launchSingleTop = true } },
                    onVoiceSettings = { nav.navigate(Routes.VOICE_SETTINGS) },
                )
            }
            composable(Routes.SEARCH) { SearchScreen(model, onBack = { nav.popBackStack() }, onOpen = openChat) }
            composable(Routes.ARCHIVED) {
                ArchivedScreen(model, onBack = { nav.popBackStack() }, onOpen = openChat)
            }
            // The home menu opens this with a null target through Routes.providers(null).
            composable(
                Routes.PROVIDERS,
                arguments = providersArguments,
            ) { entry ->
                ProvidersScreen(
                    model,
                    entry.arguments?.getString("target"),
                    onBack = { nav.popBackStack() },
                    onOpenAccounts = { openAccounts(it, false) },
                    onOpenCloud = { nav.navigate(Routes.CLOUD) },
                )
            }
            composable(Routes.BILLING) { BillingScreen(model, onBack = { nav.popBackStack() }) }
            composable(Routes.CLOUD) {
                CloudSettingsScreen(
                    model,
                    onBack = { nav.popBackStack() },
                    onOpenBilling = { nav.navigate(Routes.BILLING) },
                    onOpenAccounts = { openAccounts(it, false) },
                    onOpenRepoPicker = { nav.navigate(Routes.CLOUD_REPOS) },
                )
            }
            // Only id is declared as an argument, and it is nullable with a null default; without
            // a chat argument the entry draws nothing.
            composable(
                Routes.TERMINAL,
                arguments = listOf(navArgument("id") { type = NavType.StringType; nullable = true; defaultValue = null }),
            ) { entry ->
                val chat = entry.arguments?.getString("chat") ?: return@composable
                TerminalScreen(
                    model,
                    chat,
                    entry.arguments?.getString("id"),
                    onBack = { nav.popBackStack() },
                )
            }
            composable(Routes.SETTINGS) {
                // The fallback passed to settingsGraphBack navigates to HOME.
                SettingsScreen(onBack = { settingsGraphBack(nav) { nav.navigate(Routes.HOME) } }, onOpen = { nav.navigate(it) })
            }
            composable(Routes.APPEARANCE) { AppearanceScreen(model, onBack = { nav.popBackStack() }) }
            // step is nullable with a null default, so a bare welcome route leaves the choice of
            // step to OnboardingScreen.
            composable(
                Routes.WELCOME,
                arguments = listOf(navArgument("step") { type = NavType.StringType; nullable = true; defaultValue = null }),
            ) { entry ->
                OnboardingScreen(model, entry.arguments?.getString("step"), onFinish = { newSession ->
                    // Done: home, or the new session when asked for.
                    nav.popBackStack(Routes.HOME, false)
                    if (newSession) nav.navigate(Routes.NEW)
                })
            }
            // A missing target reaches AccountsScreen as an empty string, and a missing signin as
            // false.
            composable(
                Routes.ACCOUNTS,
                arguments = accountsArguments,
            ) { entry ->
                val args = entry.arguments
                AccountsScreen(model, args?.getString("target").orEmpty(), args?.getBoolean("signin") == true, onBack = { nav.popBackStack() })
            }
            // Callers navigate here with launchSingleTop, so a second voice request while the
            // stage is on top reuses that entry and does not stack a copy.
            composable(Routes.VOICE) {
                VoiceStageScreen(
                    model.voice,
                    onClose = { nav.popBackStack() },
                    onOpenChat = openChat,
                    wallpaper = model.wallpaper,
                )
            }
            composable(Routes.VOICE_SETTINGS) { VoiceSettingsScreen(model.voice, onBack = { nav.popBackStack() }) }
            // title defaults to empty and running to false; only parent and doc are required.
            composable(
                Routes.SUBAGENT,
                arguments = listOf(
                    navArgument("parent") { type = NavType.StringType },
                    navArgument("doc") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType; defaultValue = "" },
                    navArgument("running") { type = NavType.BoolType; defaultValue = false },
                ),
            ) { entry ->
                val args = entry.arguments
                SubagentScreen(
                    model,
                    args?.getString("parent").orEmpty(),
                    args?.getString("doc").orEmpty(),
                    args?.getString("title").orEmpty(),
                    args?.getBoolean("running") == true,
                    onBack = { nav.popBackStack() },
                    onOpenSubagent = { parent, doc, title, running -> nav.navigate(Routes.subagent(parent, doc, title, running)) },
                )
            }
            composable(Routes.CLOUD_REPOS) {
                // Done: back to the home screen, where the project's sessions are listed.
                CloudRepoPickerScreen(model, onBack = { nav.popBackStack() }, onCreated = { nav.popBackStack(Routes.HOME, false) })
            }
        }
        // In a chat (a chat route, or the wide layout's chat pane) a notice shows just above the composer, clear of Send and the header.
        val chat = wide || nav.currentBackStackEntryAsState().value?.destination?.route == Routes.CHAT
        val stack = LocalChatStack.current.value
        // For example, in a chat with a 120 dp stack the snackbar sits 120 dp up, just above the
        // composer; with a 0 dp stack or on any other screen it only clears the navigation bar.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).then(if (chat && stack > 0.dp) Modifier.padding(bottom = stack) else Modifier.navigationBarsPadding()))
        // The microphone request and the call's notices, over every screen.
        VoiceHost(model.voice)
    }
    // Composed after the Box, so the dialog draws above every route. Both dismissing and creating
    // clear the flag, and a created project's id then opens as a chat.
    if (newProject) {
        NewProjectScreen(model, onDismiss = { newProject = false }, onCreated = {
            newProject = false
            openChat(it)
        })
    }
}
