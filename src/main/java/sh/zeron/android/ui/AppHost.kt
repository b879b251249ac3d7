package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons

/**
 * The app's navigation host: the home screen and the screens reached from it, the launch route,
 * and the toasts.
 */
@Composable
fun AppHost(model: AppModel) {
    val nav = rememberNavController()
    val shell = remember { TabletShellState() }
    // The tablet layout (TabletShell) and the chat screen are not in the build yet (README), so the
    // host lays out as a phone.
    val wide = false
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var newProject by remember { mutableStateOf(false) }
    val openChat: (String) -> Unit = {
        if (wide) shell.select(it)
        // Until the chat screen joins the build, its route has no destination to open.
        else if (nav.graph.findNode(Routes.CHAT) != null) nav.navigate(Routes.chat(it))
    }

    LaunchedEffect(model.launch.route, wide) {
        routeLaunch(model, wide, shell, nav, openChat)
        // Handled: a later recomposition must not open it again.
        model.launch.route = null
    }
    LaunchedEffect(wide, shell.selected) { syncChatSelection(wide, shell, nav) }
    LaunchedEffect(Unit) { model.toasts.collect(ToastCollector(snackbar, scope)) }

    Box(Modifier.fillMaxSize()) {
        NavHost(nav, startDestination = Routes.HOME) {
            composable(Routes.HOME) {
                SessionsScreen(
                    model,
                    onOpen = openChat,
                    onNewProject = { newProject = true },
                    entries = listOf(HomeEntry("Archived", ZIcons.archive, Routes.ARCHIVED)),
                    onNavigate = { nav.navigate(it) },
                )
            }
            composable(Routes.ARCHIVED) {
                ArchivedScreen(model, onBack = { nav.popBackStack() }, onOpen = openChat)
            }
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).navigationBarsPadding())
    }
    if (newProject) {
        NewProjectScreen(model, onDismiss = { newProject = false }, onCreated = {
            newProject = false
            openChat(it)
        })
    }
}
