package sh.zeron.android.voice

import sh.zeron.android.R
import uniffi.zeron_core.DeviceView

/**
 * The platform glyph for a device: a phone for a device that cannot host, otherwise by its reported
 * platform, with a server for anything unrecognised.
 */
fun platformIcon(device: DeviceView): Int {
    // Lowercased so the substring tests below match any casing the platform string reports.
    val platform = device.platform.lowercase()

    // A device that cannot host gets the phone glyph whatever platform it reports.
    if (!device.isExecutionHost) return R.drawable.zi_smartphone

    // Order matters: "darwin" contains "win", so the mac/darwin test must come before the "win"
    // test, or a Darwin host would get the monitor glyph.
    return when {
        "mac" in platform || "darwin" in platform -> R.drawable.zi_laptop
        "win" in platform -> R.drawable.zi_monitor
        else -> R.drawable.zi_remote_server
    }
}
