/*
 * Reads and writes a RowPlacement that may be null: a one-byte tag comes first, and only a present
 * value adds the bytes of FfiConverterTypeRowPlacement after it.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeRowPlacement: FfiConverterRustBuffer<RowPlacement?> {
    override fun read(buf: ByteBuffer): RowPlacement? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRowPlacement.read(buf)
    }

    override fun allocationSize(value: RowPlacement?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag byte adds one to the inner size; null needs just 1 byte.
            return 1UL + FfiConverterTypeRowPlacement.allocationSize(value)
        }
    }

    override fun write(value: RowPlacement?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRowPlacement.write(value, buf)
        }
    }
}
