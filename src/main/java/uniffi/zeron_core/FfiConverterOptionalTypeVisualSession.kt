/*
 * Lets a nullable VisualSession cross as bytes: a single tag byte, then the inner encoding from
 * FfiConverterTypeVisualSession only when the tag is 1.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeVisualSession: FfiConverterRustBuffer<VisualSession?> {
    override fun read(buf: ByteBuffer): VisualSession? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeVisualSession.read(buf)
    }

    /**
     * A null value costs 1 byte; a present one costs 1 plus the inner size.
     */
    override fun allocationSize(value: VisualSession?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeVisualSession.allocationSize(value)
        }
    }

    override fun write(value: VisualSession?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVisualSession.write(value, buf)
        }
    }
}
