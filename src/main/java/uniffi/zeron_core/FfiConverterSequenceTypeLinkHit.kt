/*
 * Frames a List<LinkHit> as an Int count and then each hit, with FfiConverterTypeLinkHit doing
 * every per-hit read, size and write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeLinkHit: FfiConverterRustBuffer<List<LinkHit>> {

    override fun read(buf: ByteBuffer): List<LinkHit> {
        val len = buf.getInt()
        return List<LinkHit>(len) {
            FfiConverterTypeLinkHit.read(buf)
        }
    }

    override fun allocationSize(value: List<LinkHit>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLinkHit.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LinkHit>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Writing in list order matches the order in which read rebuilds the list, so element
        // positions survive the round trip.
        value.forEach {
            FfiConverterTypeLinkHit.write(it, buf)
        }
    }
}
