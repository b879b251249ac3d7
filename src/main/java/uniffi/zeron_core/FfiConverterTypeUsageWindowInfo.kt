/*
 * Serializes UsageWindowInfo to and from a ByteBuffer as three fields in a fixed order: label,
 * usedFraction, then resetsAtMs. read must take the fields in the same order that write emits
 * them, and allocationSize adds up each field's size so the buffer can be sized before writing.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeUsageWindowInfo: FfiConverterRustBuffer<UsageWindowInfo> {
    override fun read(buf: ByteBuffer): UsageWindowInfo {
        return UsageWindowInfo(
            FfiConverterString.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: UsageWindowInfo) = (
            FfiConverterString.allocationSize(value.label) +
            FfiConverterFloat.allocationSize(value.usedFraction) +
            FfiConverterOptionalLong.allocationSize(value.resetsAtMs)
    )

    override fun write(value: UsageWindowInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.label, buf)
            FfiConverterFloat.write(value.usedFraction, buf)
            FfiConverterOptionalLong.write(value.resetsAtMs, buf)
    }
}
