package sh.zeron.android.ui

import sh.zeron.android.core.CloudStore

/** Saves [key] for the agent of a cloud accounts target. */
internal suspend fun saveAgentKey(cloud: CloudStore, key: String, target: AccountsTarget) {
    // Throws ClassCastException unless target is AccountsTarget.Cloud; check before calling.
    cloud.saveKey(key, (target as AccountsTarget.Cloud).agent)
}
