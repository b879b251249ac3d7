/*
 * Reads and writes lists of DebugEntry as an Int count followed by every entry's own encoding,
 * with element handling delegated to FfiConverterTypeDebugEntry.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeDebugEntry : FfiConverterRustBuffer<List<DebugEntry>> {
    override fun read(buf: ByteBuffer): List<DebugEntry> {
        val len = buf.getInt()
        return List<DebugEntry>(len) {
            FfiConverterTypeDebugEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<DebugEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDebugEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DebugEntry>, buf: ByteBuffer) {
        // Writes the count before any element, matching the order that read expects. A buffer
        // sized with allocationSize has exactly enough room.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDebugEntry.write(it, buf)
        }
    }
}
