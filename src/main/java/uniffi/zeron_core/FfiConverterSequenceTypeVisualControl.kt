/*
 * Moves a List<VisualControl> through a byte buffer as a 4-byte size prefix, then every element
 * written or read by FfiConverterTypeVisualControl in list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVisualControl: FfiConverterRustBuffer<List<VisualControl>> {
    override fun read(buf: ByteBuffer): List<VisualControl> {
        val len = buf.getInt()
        return List<VisualControl>(len) {
            FfiConverterTypeVisualControl.read(buf)
        }
    }

    override fun allocationSize(value: List<VisualControl>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVisualControl.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VisualControl>, buf: ByteBuffer) {
        // The count goes first because read uses it to know how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVisualControl.write(it, buf)
        }
    }
}
