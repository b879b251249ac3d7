/*
 * Delegates a billing refresh to the given cloud store.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.CloudStore

private suspend fun refreshBilling(cloud: CloudStore) {
    cloud.refreshBilling()
}
