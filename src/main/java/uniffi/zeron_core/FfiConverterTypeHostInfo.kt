/*
 * Serializes HostInfo as a string device id, an optional name, an online flag and a nested
 * HostCapabilities record, handing each part to its own converter in that order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeHostInfo : FfiConverterRustBuffer<HostInfo> {
    override fun read(buf: ByteBuffer): HostInfo {
        return HostInfo(
            FfiConverterString.read(
                buf,
            ),
            FfiConverterOptionalString.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterTypeHostCapabilities.read(
                buf,
            ),
        )
    }

    /**
     * The total is the sum of the parts, so the capabilities term adds the full size of that
     * nested record, computed by its own converter.
     */
    override fun allocationSize(value: HostInfo) = (
            FfiConverterString.allocationSize(value.`deviceId`) +
            FfiConverterOptionalString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`online`) +
            FfiConverterTypeHostCapabilities.allocationSize(value.`capabilities`)
    )

    override fun write(value: HostInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.`deviceId`, buf)
            FfiConverterOptionalString.write(value.`name`, buf)
            FfiConverterBoolean.write(value.`online`, buf)
            FfiConverterTypeHostCapabilities.write(value.`capabilities`, buf)
    }
}
