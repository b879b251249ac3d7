/*
 * Encodes a List<AuthOrg> as a 4-byte element count followed by each AuthOrg as written by
 * FfiConverterTypeAuthOrg, in list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAuthOrg: FfiConverterRustBuffer<List<AuthOrg>> {
    override fun read(buf: ByteBuffer): List<AuthOrg> {
        // A negative count makes the List constructor throw instead of returning an empty list.
        val len = buf.getInt()
        return List<AuthOrg>(len) {
            FfiConverterTypeAuthOrg.read(buf)
        }
    }

    override fun allocationSize(value: List<AuthOrg>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAuthOrg.allocationSize(it) }.sum()
        // For two orgs, the result is 4 plus the two element sizes.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AuthOrg>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeAuthOrg.write(it, buf)
        }
    }
}
