/*
 * Converts CaptionFader objects to and from a single 64-bit handle; read and write just move that
 * Long through the buffer via lift and lower.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeCaptionFader : FfiConverter<CaptionFader, Long> {
    override fun lift(value: Long): CaptionFader {
        return CaptionFader(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CaptionFader {
        return lift(buf.getLong())
    }

    override fun lower(value: CaptionFader): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Always 8 bytes, because only the Long handle is written, never the object's contents.
     */
    override fun allocationSize(value: CaptionFader) = 8UL

    override fun write(value: CaptionFader, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
