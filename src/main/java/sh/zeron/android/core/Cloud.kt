package sh.zeron.android.core

import android.content.Context
import java.util.concurrent.CancellationException
import uniffi.zeron_core.CoreException

/**
 * Runs one Cloud sign-in: starts it in the core, shows the provider's sign-in
 * page, and finishes the login in the core once the page returns to the app.
 *
 * Suspends until the sign-in has fully completed. Closing the page first
 * cancels the pending login. Any core error propagates to the caller.
 */
suspend fun AppModel.signInToCloud(context: Context, agent: CloudStore.Agent) {
    // This fails before any login has started, so there is nothing to cancel.
    val client = client.value ?: throw CoreException.Closed()
    val start = client.providerLoginStart(agent.login, "zeron://signed-in")
    val completed = browser.browseUntil(context, start.url, "signed-in") {
        client.providerLoginFinish(start.loginId)
        true
    }
    // A null result means the page closed before returning, so the pending login is cancelled in
    // the core before the error is thrown.
    if (completed == null) {
        client.providerLoginCancel(start.loginId)
        throw CancellationException("The sign-in page was closed")
    }
    cloud.refreshAccounts()
}
