/*
 * Writes a FileMatch as its path string followed by the isDir boolean, and reads them back in that
 * order. allocationSize sums both so callers can size the buffer before writing.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFileMatch: FfiConverterRustBuffer<FileMatch> {
    override fun read(buf: ByteBuffer): FileMatch {
        return FileMatch(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FileMatch) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterBoolean.allocationSize(value.`isDir`)
    )

    override fun write(value: FileMatch, buf: ByteBuffer) {
        FfiConverterString.write(value.`path`, buf)
        FfiConverterBoolean.write(value.`isDir`, buf)
    }
}
