/*
 * Converts a List<UserInputAnswer> to and from a byte buffer as a 4-byte element count followed by
 * each element encoded by FfiConverterTypeUserInputAnswer, in list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUserInputAnswer: FfiConverterRustBuffer<List<UserInputAnswer>> {
    override fun read(buf: ByteBuffer): List<UserInputAnswer> {
        val len = buf.getInt()
        // Reads exactly len elements one after another; a negative count makes the List
        // constructor throw.
        return List<UserInputAnswer>(len) {
            FfiConverterTypeUserInputAnswer.read(buf)
        }
    }

    override fun allocationSize(value: List<UserInputAnswer>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUserInputAnswer.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UserInputAnswer>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUserInputAnswer.write(it, buf)
        }
    }
}
