/*
 * Reads and writes a List<TerminalLine> as an Int count followed by its lines, delegating each
 * line to FfiConverterTypeTerminalLine and using that converter's sizes for allocation.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTerminalLine: FfiConverterRustBuffer<List<TerminalLine>> {
    override fun read(buf: ByteBuffer): List<TerminalLine> {
        val len = buf.getInt()
        return List<TerminalLine>(len) {
            FfiConverterTypeTerminalLine.read(buf)
        }
    }

    override fun allocationSize(value: List<TerminalLine>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTerminalLine.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TerminalLine>, buf: ByteBuffer) {
        // The count goes first because read takes the length from the first Int before it reads
        // any lines.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTerminalLine.write(it, buf)
        }
    }
}
