/*
 * Converts List<FolderEntry> to a count prefix followed by the entries one after another, and
 * back, with FfiConverterTypeFolderEntry sizing, reading and writing each entry.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFolderEntry: FfiConverterRustBuffer<List<FolderEntry>> {

    override fun read(buf: ByteBuffer): List<FolderEntry> {
        val len = buf.getInt()
        return List<FolderEntry>(len) {
            FfiConverterTypeFolderEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<FolderEntry>): ULong {
        // This is the Int count; two entries of 10 and 14 bytes give 4 + 24 = 28 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFolderEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FolderEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFolderEntry.write(it, buf)
        }
    }
}
