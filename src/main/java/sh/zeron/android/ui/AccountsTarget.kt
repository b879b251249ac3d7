package sh.zeron.android.ui

import android.net.Uri
import sh.zeron.android.core.CloudStore

/**
 * Whose accounts the accounts page shows: a Cloud agent's, or a harness's on a device. [route]
 * is the form that goes into [Routes.accounts] (and launch routes `accounts:<route>`), [parse]
 * reads it back.
 */
sealed interface AccountsTarget {
    val route: String

    data class Cloud(val agent: CloudStore.Agent) : AccountsTarget {
        override val route: String get() = "cloud:${agent.harness}"
    }

    data class Device(val deviceId: String, val deviceName: String, val harness: String, val label: String) : AccountsTarget {
        // Each field is encoded, so a ':' inside one can't split it.
        override val route: String
            get() = listOf("device", deviceId, deviceName, harness, label).joinToString(":") { Uri.encode(it) }
    }

    companion object {
        /** The target a [route] names, or null for a malformed one or an unknown Cloud agent. */
        fun parse(route: String): AccountsTarget? {
            val parts = route.split(':')
            return when {
                parts.size == 2 && parts[0] == "cloud" ->
                    CloudStore.agents.firstOrNull { it.harness == parts[1] }?.let { Cloud(it) }
                parts.size == 5 && parts[0] == "device" -> parts.map { Uri.decode(it) }.let { Device(it[1], it[2], it[3], it[4]) }
                else -> null
            }
        }
    }
}
