/*
 * Packs a List<TerminalRun> into a buffer and unpacks it with the same layout: an Int count, then
 * each run encoded by FfiConverterTypeTerminalRun, in list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTerminalRun: FfiConverterRustBuffer<List<TerminalRun>> {
    override fun read(buf: ByteBuffer): List<TerminalRun> {
        // A negative count makes the List constructor throw IllegalArgumentException, and a count
        // of zero returns an empty list.
        val len = buf.getInt()
        return List<TerminalRun>(len) {
            FfiConverterTypeTerminalRun.read(buf)
        }
    }

    override fun allocationSize(value: List<TerminalRun>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTerminalRun.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TerminalRun>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTerminalRun.write(it, buf)
        }
    }
}
