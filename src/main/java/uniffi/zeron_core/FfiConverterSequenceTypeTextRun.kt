/*
 * Moves a List<TextRun> through a buffer as a 4-byte count followed by its runs, with
 * FfiConverterTypeTextRun encoding and decoding every element.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTextRun: FfiConverterRustBuffer<List<TextRun>> {
    override fun read(buf: ByteBuffer): List<TextRun> {
        val len = buf.getInt()
        // Each element read moves the buffer position forward, so elements come back in the order
        // they were written.
        return List<TextRun>(len) {
            FfiConverterTypeTextRun.read(buf)
        }
    }

    override fun allocationSize(value: List<TextRun>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTextRun.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TextRun>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTextRun.write(it, buf)
        }
    }
}
