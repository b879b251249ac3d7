/*
 * Serializes an optional FrameImage as a tag byte and, if present, the record encoded by
 * FfiConverterTypeFrameImage. read undoes this by checking the tag first.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFrameImage: FfiConverterRustBuffer<FrameImage?> {
    override fun read(buf: ByteBuffer): FrameImage? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFrameImage.read(buf)
    }

    /**
     * A null FrameImage costs exactly one byte, the tag 0.
     */
    override fun allocationSize(value: FrameImage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFrameImage.allocationSize(value)
        }
    }

    override fun write(value: FrameImage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFrameImage.write(value, buf)
        }
    }
}
