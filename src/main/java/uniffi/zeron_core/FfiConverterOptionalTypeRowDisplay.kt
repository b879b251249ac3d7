/*
 * Encodes a nullable RowDisplay in a buffer as one tag byte, 0 for null or 1 followed by the
 * FfiConverterTypeRowDisplay encoding; read, allocationSize and write must agree on this layout.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeRowDisplay: FfiConverterRustBuffer<RowDisplay?> {
    override fun read(buf: ByteBuffer): RowDisplay? {
        // Any tag other than 0 counts as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRowDisplay.read(buf)
    }

    override fun allocationSize(value: RowDisplay?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeRowDisplay.allocationSize(value)
        }
    }

    override fun write(value: RowDisplay?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRowDisplay.write(value, buf)
        }
    }
}
