/*
 * Moves a list of OutgoingAttachment through the FFI buffer as a 4-byte count and then each
 * attachment in order, leaving the work on each item to FfiConverterTypeOutgoingAttachment.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOutgoingAttachment: FfiConverterRustBuffer<List<OutgoingAttachment>> {
    override fun write(value: List<OutgoingAttachment>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOutgoingAttachment.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<OutgoingAttachment> {
        val len = buf.getInt()
        return List<OutgoingAttachment>(len) {
            FfiConverterTypeOutgoingAttachment.read(buf)
        }
    }

    override fun allocationSize(value: List<OutgoingAttachment>): ULong {
        // The total is the 4-byte count plus each attachment's own allocationSize, which is
        // exactly what write puts into the buffer.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOutgoingAttachment.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
