/*
 * Waits, then refreshes only if the client is unchanged and the status is still missing or failed.
 */
package sh.zeron.android.core

import kotlinx.coroutines.delay
import uniffi.zeron_core.CoreClient

internal suspend fun retryRefresh(
    wait: Long,
    store: CloudStore,
    client: CoreClient,
) {
    delay(wait)
    if (store.client() === client && (store.info == null || store.error != null)) {
        store.refresh()
    }
}
