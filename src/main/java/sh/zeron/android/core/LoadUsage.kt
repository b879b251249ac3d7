/*
 * Fetches usage for every provider and slot login in parallel, then merges the results into copies
 * of the store's usage and error maps and assigns them back.
 */
package sh.zeron.android.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import uniffi.zeron_core.CoreClient

internal suspend fun loadUsage(
    scope: CoroutineScope,
    store: CloudStore,
    client: CoreClient,
    logins: List<Pair<String, String>>,
) {
    val results =
        logins
            .map { (provider, slot) -> scope.async { fetchUsage(provider, slot, client) } }
            .awaitAll()
    // The results are dropped if the store has switched clients during the fetch, so an old client
    // cannot overwrite newer data.
    if (store.client() !== client) return
    val usage = store.usage.toMutableMap()
    val errors = store.usageErrors.toMutableMap()
    // On success the value is stored and the old error is cleared; on failure the message is
    // recorded and the last good usage is kept.
    for ((key, result) in results) {
        result
            .onSuccess {
                usage[key] = it
                errors.remove(key)
            }.exceptionOrNull()
            ?.let { errors[key] = CloudStore.message(it) }
    }
    store.usage = usage
    store.usageErrors = errors
}
