/*
 * Serializes a List<UserInputQuestion>: write emits an Int count and then each element, read
 * consumes them in that same order, and allocationSize predicts the byte total.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUserInputQuestion: FfiConverterRustBuffer<List<UserInputQuestion>> {
    override fun read(buf: ByteBuffer): List<UserInputQuestion> {
        val len = buf.getInt()
        return List<UserInputQuestion>(len) {
            FfiConverterTypeUserInputQuestion.read(buf)
        }
    }

    override fun allocationSize(value: List<UserInputQuestion>): ULong {
        // These 4 bytes hold the Int count, so an empty list needs exactly 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeUserInputQuestion.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UserInputQuestion>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUserInputQuestion.write(it, buf)
        }
    }
}
