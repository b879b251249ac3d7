/*
 * Wraps an AppModel as a String-to-String function that maps a device id to AppModel.deviceName.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.AppModel

private class DeviceNameRef(private val receiver: AppModel) : (String) -> String {
    override fun invoke(deviceId: String): String = receiver.deviceName(deviceId)
}
