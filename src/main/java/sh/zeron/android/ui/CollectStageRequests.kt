/*
 * Opens the voice route on each stage request unless it is already the current destination.
 */
package sh.zeron.android.ui

import androidx.navigation.NavHostController
import sh.zeron.android.core.AppModel

internal suspend fun collectStageRequests(model: AppModel, nav: NavHostController) {
    model.voice.stageRequests.collect {
        if (nav.currentDestination?.route != "voice")
            nav.navigate("voice") { launchSingleTop = true }
    }
}
