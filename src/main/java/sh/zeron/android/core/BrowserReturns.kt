/*
 * Opens a URL in a Custom Tab and waits to learn how the user came back: a deep link with a
 * matching host, or an app resume without one. browse races two listeners on one
 * CompletableDeferred, where the first completion wins, and browseUntil runs caller work alongside
 * browse.
 */
package sh.zeron.android.core

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class BrowserReturns {
    /**
     * Neither flow replays, so a value emitted before browse subscribes is lost; the buffer of 8
     * only holds values for slow collectors.
     */
    val links = MutableSharedFlow<Uri>(extraBufferCapacity = 8)
    val resumes = MutableSharedFlow<Unit>(extraBufferCapacity = 8)

    fun open(context: Context, url: String) {
        CustomTabsIntent.Builder()
            .setShowTitle(true)
            .build()
            .launchUrl(context, Uri.parse(url))
    }

    // True when a link for the host came back, false when the app resumed without one.
    suspend fun browse(context: Context, url: String, host: String): Boolean = coroutineScope {
        val returned = CompletableDeferred<Boolean>()
        val link = launch {
            links.first { it.host == host }
            returned.complete(true)
        }
        val resume = launch {
            resumes.first()
            // A link arriving during this wait still wins, because only the first complete call
            // counts: a resume at 0 ms and a link at 300 ms give true.
            delay(SETTLE)
            returned.complete(false)
        }
        open(context, url)
        val result = returned.await()
        link.cancel()
        resume.cancel()
        result
    }

    suspend fun <T> browseUntil(
        context: Context,
        url: String,
        host: String,
        finished: suspend () -> T,
    ): T? = coroutineScope {
        val work = async { runCatching { finished() } }
        val closed = async { !browse(context, url, host) }
        while (!work.isCompleted && !closed.isCompleted) delay(100)
        if (!closed.isCompleted) {
            closed.cancel()
            return@coroutineScope work.await().getOrThrow()
        }
        // A matching link, or work that is already done, means the result is awaited with no time
        // limit.
        if (!closed.await() || work.isCompleted) {
            closed.cancel()
            return@coroutineScope work.await().getOrThrow()
        }
        // The browser was closed without a return link; give the work a short grace period.
        withTimeoutOrNull(FLIGHT) { work.await() }?.getOrThrow() ?: run {
            work.cancel()
            null
        }
    }

    companion object {
        const val SIGNED_IN = "zeron://signed-in"

        // Wait after a resume before treating it as a return without a link.
        private const val SETTLE = 900L
        private const val FLIGHT = 4000L
    }
}
