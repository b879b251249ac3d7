/*
 * Converts a List<SubagentRow> to and from a buffer as an Int count followed by the rows, so write
 * and allocationSize must agree with the layout read expects.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSubagentRow: FfiConverterRustBuffer<List<SubagentRow>> {
    override fun read(buf: ByteBuffer): List<SubagentRow> {
        val len = buf.getInt()
        return List<SubagentRow>(len) {
            FfiConverterTypeSubagentRow.read(buf)
        }
    }

    override fun allocationSize(value: List<SubagentRow>): ULong {
        val sizeForLength = 4UL
        // For example, rows of 12 and 8 bytes give 4 + 20 = 24 bytes in total.
        val sizeForItems = value.map { FfiConverterTypeSubagentRow.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SubagentRow>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSubagentRow.write(it, buf)
        }
    }
}
