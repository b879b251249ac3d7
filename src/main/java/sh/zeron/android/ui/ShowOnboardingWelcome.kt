package sh.zeron.android.ui

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import sh.zeron.android.core.AppModel
import uniffi.zeron_core.CoreClient

internal suspend fun showOnboardingWelcome(model: AppModel, context: Context, nav: NavHostController, client: State<CoreClient?>) {
    // Only once the core client is up and no launch route is pending.
    if (client.value != null && model.launch.route == null && shouldShowOnboarding(context, model)) {
        nav.navigate(Routes.welcome(null))
    }
}
