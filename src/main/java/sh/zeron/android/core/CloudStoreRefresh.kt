/*
 * Starts the vault, repo and billing fetches concurrently and waits for store.readAccounts. It
 * then writes all four results into the store only if the store still holds the same client. A
 * failed fetch stores null, or an empty repo list.
 */
package sh.zeron.android.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import uniffi.zeron_core.CoreClient

/** Re-reads vault, repos, billing and accounts, discarding them if the store's client changed meanwhile. */
suspend fun CoroutineScope.refreshCloudStore(store: CloudStore, client: CoreClient) {
    val vault = async { runCatching { client.vaultStatus() }.getOrNull() }
    val repos = async { runCatching { client.githubRepos(null) }.getOrNull() }
    val billing = async { runCatching { client.billingStatus() }.getOrNull() }
    val agentAccounts = store.readAccounts(client)
    // This compares references, so if the store's client was replaced during the reads, every
    // result is discarded.
    if (store.client() !== client) return
    store.setVault(vault.await())
    store.setRepos(repos.await().orEmpty())
    store.setBilling(billing.await())
    store.setAccounts(agentAccounts)
}
