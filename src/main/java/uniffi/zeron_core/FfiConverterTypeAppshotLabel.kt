/*
 * Converts an AppshotLabel to and from a buffer as its appName string followed by its optional
 * windowTitle, using the same field order in read, allocationSize and write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeAppshotLabel: FfiConverterRustBuffer<AppshotLabel> {
    override fun read(buf: ByteBuffer): AppshotLabel {
        return AppshotLabel(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The sum includes the String converter's estimate, so it is an upper bound.
     */
    override fun allocationSize(value: AppshotLabel): ULong = (
            FfiConverterString.allocationSize(value.`appName`)
            + FfiConverterOptionalString.allocationSize(value.`windowTitle`)
    )

    override fun write(value: AppshotLabel, buf: ByteBuffer) {
            FfiConverterString.write(value.`appName`, buf)
            FfiConverterOptionalString.write(value.`windowTitle`, buf)
    }
}
