/*
 * Converts a List<SearchHit> to and from a byte buffer as an Int count followed by each hit, with
 * element encoding delegated to FfiConverterTypeSearchHit.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSearchHit: FfiConverterRustBuffer<List<SearchHit>> {
    override fun read(buf: ByteBuffer): List<SearchHit> {
        // The count decides how many hits are read, so it must equal the number write emitted.
        val len = buf.getInt()
        return List<SearchHit>(len) {
            FfiConverterTypeSearchHit.read(buf)
        }
    }

    override fun allocationSize(value: List<SearchHit>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeSearchHit.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SearchHit>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSearchHit.write(it, buf)
        }
    }
}
