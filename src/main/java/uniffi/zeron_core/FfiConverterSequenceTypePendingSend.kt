/*
 * Encodes a list of PendingSend as an Int length and then each item through
 * FfiConverterTypePendingSend, and decodes in the same order, so read takes exactly what write
 * produced.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePendingSend: FfiConverterRustBuffer<List<PendingSend>> {
    override fun write(value: List<PendingSend>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePendingSend.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<PendingSend> {
        // This count sets how many element reads follow.
        val len = buf.getInt()
        return List<PendingSend>(len) {
            FfiConverterTypePendingSend.read(buf)
        }
    }

    override fun allocationSize(value: List<PendingSend>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePendingSend.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
