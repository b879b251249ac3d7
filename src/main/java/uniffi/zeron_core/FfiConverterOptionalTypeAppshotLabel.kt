/*
 * Optional AppshotLabel values travel as a tag byte and, when the tag is nonzero, the record as
 * FfiConverterTypeAppshotLabel writes and reads it.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAppshotLabel: FfiConverterRustBuffer<AppshotLabel?> {
    override fun read(buf: ByteBuffer): AppshotLabel? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAppshotLabel.read(buf)
    }

    override fun allocationSize(value: AppshotLabel?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAppshotLabel.allocationSize(value)
        }
    }

    /**
     * Null becomes the single byte 0; otherwise a 1 comes before the inner write, so read can tell
     * the two cases apart.
     */
    override fun write(value: AppshotLabel?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAppshotLabel.write(value, buf)
        }
    }
}
