/*
 * Encodes a list of LoginOptionInfo as a 4-byte count followed by each element's encoding in list
 * order, and decodes it back the same way, with FfiConverterTypeLoginOptionInfo handling every
 * element.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeLoginOptionInfo: FfiConverterRustBuffer<List<LoginOptionInfo>> {
    override fun write(value: List<LoginOptionInfo>, buf: ByteBuffer) {
        // The count goes first so that read knows how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLoginOptionInfo.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<LoginOptionInfo> {
        val len = buf.getInt()
        return List<LoginOptionInfo>(len) {
            FfiConverterTypeLoginOptionInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<LoginOptionInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLoginOptionInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
