/*
 * Lets a sign-in be passed wherever an (Agent) -> Unit callback is expected, carrying the scope,
 * state and platform objects that startSignIn needs.
 */
package sh.zeron.android.ui

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore

/**
 * Function value forwarding a sign-in request for an agent to [startSignIn].
 */
private class ProvidersSignIn(
    private val scope: CoroutineScope,
    private val signingIn: MutableState<String?>,
    private val model: AppModel,
    private val context: Context,
    private val view: View,
    private val cloud: CloudStore,
) : (CloudStore.Agent) -> Unit {
    /**
     * Each call hands the captured values plus the chosen agent to startSignIn.
     */
    override fun invoke(agent: CloudStore.Agent) =
        startSignIn(scope, signingIn, model, context, view, cloud, agent)
}
