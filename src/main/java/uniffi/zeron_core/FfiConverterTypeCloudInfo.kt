/*
 * Reads and writes a CloudInfo record on a byte buffer field by field in declaration order. The
 * nullable fields (deviceId, credits, error) go through optional converters, and the two session
 * counts go through unsigned-int converters.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeCloudInfo: FfiConverterRustBuffer<CloudInfo> {
    override fun read(buf: ByteBuffer): CloudInfo {
        return CloudInfo(
            available = FfiConverterBoolean.read(buf),
            state = FfiConverterString.read(buf),
            deviceId = FfiConverterOptionalString.read(buf),
            credits = FfiConverterOptionalDouble.read(buf),
            awakeSessions = FfiConverterUInt.read(buf),
            maxAwakeSessions = FfiConverterUInt.read(buf),
            error = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sums each field's own size so a caller can reserve space before write. A new field has to be
     * added to read, to write and to this sum, or the reserved buffer may come up short.
     */
    override fun allocationSize(value: CloudInfo) = (
            FfiConverterBoolean.allocationSize(value.available) +
            FfiConverterString.allocationSize(value.state) +
            FfiConverterOptionalString.allocationSize(value.deviceId) +
            FfiConverterOptionalDouble.allocationSize(value.credits) +
            FfiConverterUInt.allocationSize(value.awakeSessions) +
            FfiConverterUInt.allocationSize(value.maxAwakeSessions) +
            FfiConverterOptionalString.allocationSize(value.error)
    )

    override fun write(value: CloudInfo, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.available, buf)
        FfiConverterString.write(value.state, buf)
        FfiConverterOptionalString.write(value.deviceId, buf)
        FfiConverterOptionalDouble.write(value.credits, buf)
        FfiConverterUInt.write(value.awakeSessions, buf)
        FfiConverterUInt.write(value.maxAwakeSessions, buf)
        FfiConverterOptionalString.write(value.error, buf)
    }
}
