/*
 * Serializes List<FileMatch> in a buffer: write puts the size as an Int and then each item through
 * FfiConverterTypeFileMatch, and read takes them back in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFileMatch: FfiConverterRustBuffer<List<FileMatch>> {

    override fun read(buf: ByteBuffer): List<FileMatch> {
        val len = buf.getInt()
        // A negative count makes the List constructor throw, so nothing is read.
        return List<FileMatch>(len) {
            FfiConverterTypeFileMatch.read(buf)
        }
    }

    override fun allocationSize(value: List<FileMatch>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFileMatch.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FileMatch>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFileMatch.write(it, buf)
        }
    }
}
