/*
 * Serializes a FolderEntry as a name string and two booleans, isDir then isRepo, and reads them
 * back by position.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFolderEntry: FfiConverterRustBuffer<FolderEntry> {
    /**
     * The two booleans carry no labels, so their order here must match write; otherwise isDir and
     * isRepo would be swapped.
     */
    override fun read(buf: ByteBuffer): FolderEntry {
        return FolderEntry(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FolderEntry) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`isDir`) +
            FfiConverterBoolean.allocationSize(value.`isRepo`)
    )

    override fun write(value: FolderEntry, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterBoolean.write(value.`isDir`, buf)
        FfiConverterBoolean.write(value.`isRepo`, buf)
    }
}
