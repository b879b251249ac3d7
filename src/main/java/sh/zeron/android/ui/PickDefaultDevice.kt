package sh.zeron.android.ui

import androidx.compose.runtime.MutableState
import uniffi.zeron_core.DeviceView

// Default the picker when nothing is selected: the first online host, or the
// first host when none is online.
internal fun pickDefaultDevice(hosts: List<DeviceView>, device: MutableState<DeviceView?>) {
    // Never overrides a choice already made; an empty host list leaves it null.
    if (device.value != null) return
    device.value = hosts.firstOrNull { it.online } ?: hosts.firstOrNull()
}
