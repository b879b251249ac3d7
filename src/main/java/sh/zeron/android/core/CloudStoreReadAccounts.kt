package sh.zeron.android.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import uniffi.zeron_core.CloudAccountInfo
import uniffi.zeron_core.CoreClient

/** Reads the vault accounts for every agent's login and key; a failed read yields an empty list. */
private suspend fun CoroutineScope.fetchAccountsByProvider(
    client: CoreClient,
): Map<String, List<CloudAccountInfo>> = CloudStore.agents
    .flatMap { agent -> listOf(agent.login, agent.key) }
    .map { provider ->
        async { provider to runCatching { client.vaultAccounts(provider) }.getOrNull().orEmpty() }
    }
    .awaitAll()
    .toMap()
