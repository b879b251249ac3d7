/*
 * Converts a FolderListing to and from a byte buffer as a path string, a list of folder entries
 * and a truncated flag, in that fixed order. The entries list is handled entirely by a sequence
 * converter. allocationSize adds its size to the sizes of the path and the flag so the buffer can
 * be sized before write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFolderListing: FfiConverterRustBuffer<FolderListing> {
    override fun read(buf: ByteBuffer): FolderListing {
        return FolderListing(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeFolderEntry.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FolderListing) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterSequenceTypeFolderEntry.allocationSize(value.`entries`) +
            FfiConverterBoolean.allocationSize(value.`truncated`)
    )

    override fun write(value: FolderListing, buf: ByteBuffer) {
        FfiConverterString.write(value.`path`, buf)
        FfiConverterSequenceTypeFolderEntry.write(value.`entries`, buf)
        FfiConverterBoolean.write(value.`truncated`, buf)
    }
}
