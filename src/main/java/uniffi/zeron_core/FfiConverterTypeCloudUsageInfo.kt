/*
 * Carries a CloudUsageInfo across the buffer as the usage-window list followed by an optional plan
 * string. The whole list goes to the sequence converter, and this object only fixes that the list
 * comes before the plan.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeCloudUsageInfo: FfiConverterRustBuffer<CloudUsageInfo> {
    override fun read(buf: ByteBuffer): CloudUsageInfo {
        return CloudUsageInfo(
            windows = FfiConverterSequenceTypeUsageWindowInfo.read(buf),
            plan = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: CloudUsageInfo) = (
            FfiConverterSequenceTypeUsageWindowInfo.allocationSize(value.windows) +
            FfiConverterOptionalString.allocationSize(value.plan)
    )

    override fun write(value: CloudUsageInfo, buf: ByteBuffer) {
        FfiConverterSequenceTypeUsageWindowInfo.write(value.windows, buf)
        FfiConverterOptionalString.write(value.plan, buf)
    }
}
