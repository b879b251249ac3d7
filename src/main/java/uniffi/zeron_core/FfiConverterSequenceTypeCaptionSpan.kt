/*
 * Converts a list of CaptionSpan to and from a 4-byte Int count followed by each element's
 * encoding in list order, so read, write and allocationSize must keep the same layout.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeCaptionSpan : FfiConverterRustBuffer<List<CaptionSpan>> {
    override fun read(buf: ByteBuffer): List<CaptionSpan> {
        val len = buf.getInt()
        return List<CaptionSpan>(len) {
            FfiConverterTypeCaptionSpan.read(buf)
        }
    }

    override fun allocationSize(value: List<CaptionSpan>): ULong {
        val sizeForLength = 4UL
        // An empty list still needs 4 bytes, and two spans of 12 bytes each give 4 + 24 = 28.
        val sizeForItems = value.map { FfiConverterTypeCaptionSpan.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CaptionSpan>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCaptionSpan.write(it, buf)
        }
    }
}
