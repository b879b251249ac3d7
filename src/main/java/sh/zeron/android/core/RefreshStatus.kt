/*
 * Loads the cloud status and turns the cloud on when it is available but "off". On success it
 * refreshes the store and then usage. On failure it records the error and schedules a retry with a
 * doubling delay.
 */
package sh.zeron.android.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import uniffi.zeron_core.CoreClient

internal suspend fun refreshStatus(
    store: CloudStore,
    client: CoreClient,
) {
    try {
        var info = client.cloudStatus()
        if (info.available && info.state == "off") {
            // If enabling fails, the status read before it is kept.
            info = kotlin.runCatching { client.cloudEnable() }.getOrDefault(info)
        }
        if (store.client() !== client) return
        store.info = info
        store.error = null
        if (info.available) {
            coroutineScope { refreshCloudStore(store, client) }
            // After a success the backoff goes back to 30 seconds.
            store.retryDelayMs = 30_000L
            store.refreshUsage()
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so it is not treated as a refresh error.
        throw error
    } catch (error: Exception) {
        if (store.client() !== client) return
        store.error = CloudStore.message(error)
        val delayMs = store.retryDelayMs
        // For example, a 30000 ms delay schedules the retry after 30 s and stores 60000; doubling
        // stops at 300000.
        store.retryDelayMs = (2 * delayMs).coerceAtMost(300_000L)
        store.scope.launch { retryRefresh(delayMs, store, client) }
    } finally {
        // Loading is cleared only for the current client.
        if (store.client() === client) store.loading = false
    }
}
