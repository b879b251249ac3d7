/*
 * Serializes UserInputQuestion as seven fields in a fixed order: three strings, a string sequence,
 * a boolean, an optional string and a second boolean.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeUserInputQuestion: FfiConverterRustBuffer<UserInputQuestion> {
    /**
     * The read is positional. The three leading strings share a type, and so do the two booleans,
     * so reordering any of them here or in write would swap values without a decoding error. For
     * example, multiSelect and multiline would trade places.
     */
    override fun read(buf: ByteBuffer): UserInputQuestion {
        return UserInputQuestion(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * This must sum the same seven fields that write emits, or the buffer will be sized wrong.
     */
    override fun allocationSize(value: UserInputQuestion) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.header) +
            FfiConverterString.allocationSize(value.question) +
            FfiConverterSequenceString.allocationSize(value.options) +
            FfiConverterBoolean.allocationSize(value.multiSelect) +
            FfiConverterOptionalString.allocationSize(value.prefill) +
            FfiConverterBoolean.allocationSize(value.multiline)
    )

    override fun write(value: UserInputQuestion, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.header, buf)
            FfiConverterString.write(value.question, buf)
            FfiConverterSequenceString.write(value.options, buf)
            FfiConverterBoolean.write(value.multiSelect, buf)
            FfiConverterOptionalString.write(value.prefill, buf)
            FfiConverterBoolean.write(value.multiline, buf)
    }
}
