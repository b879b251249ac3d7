/*
 * Serializes UserInputAnswer as a question id string followed by a sequence of label strings.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeUserInputAnswer: FfiConverterRustBuffer<UserInputAnswer> {
    override fun read(buf: ByteBuffer): UserInputAnswer {
        return UserInputAnswer(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The total is the id's encoded size plus the sequence's encoded size, and it must agree with
     * what write emits.
     */
    override fun allocationSize(value: UserInputAnswer) = (
            FfiConverterString.allocationSize(value.questionId) +
            FfiConverterSequenceString.allocationSize(value.labels)
    )

    override fun write(value: UserInputAnswer, buf: ByteBuffer) {
            FfiConverterString.write(value.questionId, buf)
            FfiConverterSequenceString.write(value.labels, buf)
    }
}
