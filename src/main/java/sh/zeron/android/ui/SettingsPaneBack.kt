/*
 * Holds a NavHostController and close callback; invoking this no-argument function passes both to
 * settingsGraphBack.
 */
package sh.zeron.android.ui

import androidx.navigation.NavHostController

internal class SettingsPaneBack(
    private val nav: NavHostController,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        settingsGraphBack(nav, onClose)
    }
}
