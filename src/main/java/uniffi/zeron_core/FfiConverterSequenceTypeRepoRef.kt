/*
 * Reads and writes a List<RepoRef> as an Int count, then every element via
 * FfiConverterTypeRepoRef, so write and read must keep that same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRepoRef: FfiConverterRustBuffer<List<RepoRef>> {
    override fun read(buf: ByteBuffer): List<RepoRef> {
        val len = buf.getInt()
        // A negative count makes the List constructor throw IllegalArgumentException, and a count
        // of zero yields an empty list.
        return List<RepoRef>(len) {
            FfiConverterTypeRepoRef.read(buf)
        }
    }

    override fun allocationSize(value: List<RepoRef>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeRepoRef.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RepoRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRepoRef.write(it, buf)
        }
    }
}
