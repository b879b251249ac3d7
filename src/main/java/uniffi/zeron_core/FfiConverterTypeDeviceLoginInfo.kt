/*
 * Converts a DeviceLoginInfo as loginId, url and pasteCode, in that order, to and from a buffer.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeDeviceLoginInfo: FfiConverterRustBuffer<DeviceLoginInfo> {
    override fun read(buf: ByteBuffer): DeviceLoginInfo {
        return DeviceLoginInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Both strings are counted by their own size, so the total grows with the length of the login
     * id and the url.
     */
    override fun allocationSize(value: DeviceLoginInfo): ULong = (
            FfiConverterString.allocationSize(value.`loginId`)
            + FfiConverterString.allocationSize(value.`url`)
            + FfiConverterBoolean.allocationSize(value.`pasteCode`)
    )

    override fun write(value: DeviceLoginInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`loginId`, buf)
        FfiConverterString.write(value.`url`, buf)
        FfiConverterBoolean.write(value.`pasteCode`, buf)
    }
}
