package sh.zeron.android.ui

import sh.zeron.android.core.CloudStore

/** Saves [key] for the agent of a cloud accounts target. */
internal suspend fun saveAgentKey(cloud: CloudStore, key: String, target: AccountsTarget.Cloud) {
    cloud.saveKey(key, target.agent)
}
