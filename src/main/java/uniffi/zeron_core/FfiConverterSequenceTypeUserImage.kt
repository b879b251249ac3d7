/*
 * Writes a List<UserImage> as an Int count followed by each image, and reads the same layout back
 * with FfiConverterTypeUserImage handling every image.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUserImage: FfiConverterRustBuffer<List<UserImage>> {
    override fun read(buf: ByteBuffer): List<UserImage> {
        val len = buf.getInt()
        return List<UserImage>(len) {
            FfiConverterTypeUserImage.read(buf)
        }
    }

    override fun allocationSize(value: List<UserImage>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUserImage.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UserImage>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Images are written in list order, which read relies on when it rebuilds the list by
        // index.
        value.forEach {
            FfiConverterTypeUserImage.write(it, buf)
        }
    }
}
