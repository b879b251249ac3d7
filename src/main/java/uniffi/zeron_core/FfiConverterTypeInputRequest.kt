/*
 * Encodes an InputRequest as two strings followed by a list of UserInputQuestion values, and read,
 * allocationSize and write all visit the fields in that order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeInputRequest : FfiConverterRustBuffer<InputRequest> {
    override fun read(buf: ByteBuffer): InputRequest {
        return InputRequest(
            FfiConverterString.read(
                buf,
            ),
            FfiConverterString.read(
                buf,
            ),
            FfiConverterSequenceTypeUserInputQuestion.read(
                buf,
            ),
        )
    }

    override fun allocationSize(value: InputRequest) = (
            FfiConverterString.allocationSize(value.`entryId`) +
            FfiConverterString.allocationSize(value.`requestId`) +
            FfiConverterSequenceTypeUserInputQuestion.allocationSize(value.`questions`)
    )

    override fun write(value: InputRequest, buf: ByteBuffer) {
            FfiConverterString.write(value.`entryId`, buf)
            FfiConverterString.write(value.`requestId`, buf)
            // The questions list goes last and is passed whole to the sequence converter, which
            // encodes the list's elements.
            FfiConverterSequenceTypeUserInputQuestion.write(value.`questions`, buf)
    }
}
