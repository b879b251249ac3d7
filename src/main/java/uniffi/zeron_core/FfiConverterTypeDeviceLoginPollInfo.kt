/*
 * Serializes a DeviceLoginPollInfo record into a byte buffer and back, as a status string followed
 * by two optional strings, message then url. The buffer holds no field names or tags, so read,
 * write and allocationSize must all visit the fields in this same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeDeviceLoginPollInfo: FfiConverterRustBuffer<DeviceLoginPollInfo> {
    override fun read(buf: ByteBuffer): DeviceLoginPollInfo {
        return DeviceLoginPollInfo(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sums the size of each field so the caller can size a buffer before write runs.
     */
    override fun allocationSize(value: DeviceLoginPollInfo) = (
            FfiConverterString.allocationSize(value.`status`) +
            FfiConverterOptionalString.allocationSize(value.`message`) +
            FfiConverterOptionalString.allocationSize(value.`url`)
    )

    override fun write(value: DeviceLoginPollInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`status`, buf)
        FfiConverterOptionalString.write(value.`message`, buf)
        FfiConverterOptionalString.write(value.`url`, buf)
    }
}
