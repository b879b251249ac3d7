/*
 * Encodes an optional UploadProgress with a one-byte tag, 0 meaning null and 1 meaning an
 * FfiConverterTypeUploadProgress encoding follows, and decodes it the same way.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeUploadProgress: FfiConverterRustBuffer<UploadProgress?> {
    override fun read(buf: ByteBuffer): UploadProgress? {
        // A tag of 0 ends the read with null; any other byte reads a value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeUploadProgress.read(buf)
    }

    override fun allocationSize(value: UploadProgress?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeUploadProgress.allocationSize(value)
        }
    }

    override fun write(value: UploadProgress?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeUploadProgress.write(value, buf)
        }
    }
}
