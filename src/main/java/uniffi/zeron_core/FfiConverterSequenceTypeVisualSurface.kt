/*
 * Converts a List<VisualSurface> to and from buffer bytes as an Int count followed by the
 * surfaces, each delegated to FfiConverterTypeVisualSurface; allocationSize counts the same bytes
 * that write emits.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVisualSurface: FfiConverterRustBuffer<List<VisualSurface>> {
    override fun read(buf: ByteBuffer): List<VisualSurface> {
        val len = buf.getInt()
        return List<VisualSurface>(len) {
            FfiConverterTypeVisualSurface.read(buf)
        }
    }

    override fun allocationSize(value: List<VisualSurface>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVisualSurface.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VisualSurface>, buf: ByteBuffer) {
        // Only the count is written here; each element converter writes its bytes directly after
        // the previous one.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVisualSurface.write(it, buf)
        }
    }
}
