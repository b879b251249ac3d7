/*
 * Reads and writes a List<VisualRun> as an Int length followed by the elements, each handled by
 * FfiConverterTypeVisualRun, so both directions process items in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVisualRun: FfiConverterRustBuffer<List<VisualRun>> {
    override fun read(buf: ByteBuffer): List<VisualRun> {
        val len = buf.getInt()
        // List(len) builds the list at once, advancing buf by one element per index in index
        // order.
        return List<VisualRun>(len) {
            FfiConverterTypeVisualRun.read(buf)
        }
    }

    override fun allocationSize(value: List<VisualRun>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVisualRun.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VisualRun>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVisualRun.write(it, buf)
        }
    }
}
