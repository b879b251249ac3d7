/*
 * Converts a list of Widget values to and from a buffer as a 4-byte count followed by each element
 * in list order, each element handled by FfiConverterTypeWidget.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeWidget: FfiConverterRustBuffer<List<Widget>> {
    override fun read(buf: ByteBuffer): List<Widget> {
        val len = buf.getInt()
        return List<Widget>(len) {
            FfiConverterTypeWidget.read(buf)
        }
    }

    override fun allocationSize(value: List<Widget>): ULong {
        // Covers the Int count that write stores with putInt, so an empty list needs exactly 4
        // bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeWidget.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Widget>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeWidget.write(it, buf)
        }
    }
}
