package sh.zeron.android.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import sh.zeron.android.R
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons

/** The settings root's entries, in order: each opens its settings page. */
internal val settingsEntries = listOf(
    HomeEntry("Providers", ZIcons.bot, Routes.providers(null)),
    HomeEntry("Cloud", ZIcons.cloud, Routes.CLOUD),
    HomeEntry("Billing", ZIcons.creditCard, Routes.BILLING),
    HomeEntry("Archived", ZIcons.archive, Routes.ARCHIVED),
    HomeEntry("Appearance", ZIcons.image, Routes.APPEARANCE),
    HomeEntry("Voice", R.drawable.zi_microphone, Routes.VOICE_SETTINGS),
    HomeEntry("Welcome tour", ZIcons.info, Routes.welcome(null)),
)

/** Back within the settings pages: one page up, or [onClose] from the first one. */
internal fun settingsGraphBack(nav: NavHostController, onClose: () -> Unit) {
    if (!nav.popBackStack()) onClose()
}

/** The settings root: an entry for each settings page. */
@Composable
fun SettingsScreen(onBack: () -> Unit, onOpen: (String) -> Unit) {
    CloudPage("Settings", subtitle = null, onBack = onBack) {
        cloudSection("Manage") {
            settingsEntries.forEachIndexed { i, entry ->
                CloudRow(i, settingsEntries.size, entry.label, leading = { IconTile(entry.icon) }, onClick = { onOpen(entry.route) })
            }
        }
    }
}

/** The appearance page of the settings: the welcome steps' Appearance page, with a way back. */
@Composable
fun AppearanceScreen(model: AppModel, onBack: () -> Unit) {
    CloudPage("Appearance", subtitle = null, onBack = onBack) { appearanceItems(model) }
}
