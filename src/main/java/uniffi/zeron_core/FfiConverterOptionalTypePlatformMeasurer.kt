/*
 * Encodes an optional PlatformMeasurer as a presence byte followed, when a value is present, by
 * what FfiConverterTypePlatformMeasurer writes. read, write and allocationSize all follow that
 * layout.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypePlatformMeasurer: FfiConverterRustBuffer<PlatformMeasurer?> {
    override fun read(buf: ByteBuffer): PlatformMeasurer? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePlatformMeasurer.read(buf)
    }

    /**
     * The 1UL covers the presence byte, so a null measurer allocates one byte.
     */
    override fun allocationSize(value: PlatformMeasurer?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePlatformMeasurer.allocationSize(value)
        }
    }

    override fun write(value: PlatformMeasurer?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePlatformMeasurer.write(value, buf)
        }
    }
}
