/*
 * Serializes a CloudSessionInfo as three required strings (chatId, deviceId, state) followed by
 * two nullable strings (repo, error). read, allocationSize and write use the same sequence, so a
 * value written here reads back into the same fields.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeCloudSessionInfo: FfiConverterRustBuffer<CloudSessionInfo> {
    override fun read(buf: ByteBuffer): CloudSessionInfo {
        return CloudSessionInfo(
            chatId = FfiConverterString.read(buf),
            deviceId = FfiConverterString.read(buf),
            state = FfiConverterString.read(buf),
            repo = FfiConverterOptionalString.read(buf),
            error = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: CloudSessionInfo) = (
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterString.allocationSize(value.state) +
            FfiConverterOptionalString.allocationSize(value.repo) +
            FfiConverterOptionalString.allocationSize(value.error)
    )

    /**
     * The order of these calls is the byte layout: swapping chatId and deviceId would still
     * compile, but each would decode into the other.
     */
    override fun write(value: CloudSessionInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.chatId, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterString.write(value.state, buf)
        FfiConverterOptionalString.write(value.repo, buf)
        FfiConverterOptionalString.write(value.error, buf)
    }
}
