/*
 * Converts a ParsedUserMessage to and from a byte buffer with the text string first and the image
 * sequence second. allocationSize returns the sum of both field sizes, matching what write emits.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeParsedUserMessage : FfiConverterRustBuffer<ParsedUserMessage> {
    override fun read(buf: ByteBuffer): ParsedUserMessage =
        ParsedUserMessage(
            text = FfiConverterString.read(buf),
            images = FfiConverterSequenceTypeUserImage.read(buf),
        )

    override fun allocationSize(value: ParsedUserMessage) =
        FfiConverterString.allocationSize(value.text) +
            FfiConverterSequenceTypeUserImage.allocationSize(value.images)

    override fun write(value: ParsedUserMessage, buf: ByteBuffer) {
        FfiConverterString.write(value.text, buf)
        FfiConverterSequenceTypeUserImage.write(value.images, buf)
    }
}
