/*
 * Asks the given cloud store to refresh; nothing else happens here.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.CloudStore

internal fun refreshCloud(cloud: CloudStore) {
    cloud.refresh()
}
