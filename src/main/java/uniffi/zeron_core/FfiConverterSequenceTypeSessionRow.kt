/*
 * Reads and writes a List<SessionRow> as an Int count, then each row via
 * FfiConverterTypeSessionRow, keeping list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSessionRow: FfiConverterRustBuffer<List<SessionRow>> {
    override fun read(buf: ByteBuffer): List<SessionRow> {
        val len = buf.getInt()
        return List<SessionRow>(len) {
            FfiConverterTypeSessionRow.read(buf)
        }
    }

    override fun allocationSize(value: List<SessionRow>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeSessionRow.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SessionRow>, buf: ByteBuffer) {
        // The count goes first because read uses it to size the list before decoding any rows, and
        // each read advances the buffer position.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSessionRow.write(it, buf)
        }
    }
}
