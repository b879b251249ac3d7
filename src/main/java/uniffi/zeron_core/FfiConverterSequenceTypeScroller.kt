/*
 * Moves a List<Scroller> through a byte buffer with an Int count first, then each scroller in
 * order through FfiConverterTypeScroller.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeScroller: FfiConverterRustBuffer<List<Scroller>> {
    override fun read(buf: ByteBuffer): List<Scroller> {
        val len = buf.getInt()
        return List<Scroller>(len) {
            FfiConverterTypeScroller.read(buf)
        }
    }

    override fun allocationSize(value: List<Scroller>): ULong {
        val sizeForLength = 4UL
        // This is the number of bytes write will emit: the 4-byte count plus each scroller's own
        // size, so an empty list needs exactly 4.
        val sizeForItems = value.sumOf { FfiConverterTypeScroller.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Scroller>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeScroller.write(it, buf)
        }
    }
}
