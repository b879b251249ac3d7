/*
 * Fetches usage for one slot and returns it under the key "provider:slot". Failures are wrapped in
 * a Result, but cancellation is rethrown so the coroutine still stops.
 */
package sh.zeron.android.core

import uniffi.zeron_core.CloudUsageInfo
import uniffi.zeron_core.CoreClient
import kotlin.coroutines.cancellation.CancellationException

@Suppress("TooGenericExceptionCaught")
internal suspend fun fetchUsage(
    provider: String,
    slot: String,
    client: CoreClient,
): Pair<String, Result<CloudUsageInfo>> {
    val key = "$provider:$slot"
    return key to runCatching { client.vaultUsage(provider, slot) }
        .onFailure { if (it is CancellationException) throw it }
}
