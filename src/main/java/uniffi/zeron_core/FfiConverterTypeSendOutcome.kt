/*
 * Converts the SendOutcome sealed type as a 4-byte variant tag (Started 1, Steered 2, Queued 3)
 * followed by that variant's single string id. read switches on the tag to choose the constructor,
 * and write emits the tag and then the id. allocationSize adds 4 bytes for the tag to the string's
 * size.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSendOutcome: FfiConverterRustBuffer<SendOutcome> {
    override fun read(buf: ByteBuffer): SendOutcome {
        // Any tag other than 1, 2 or 3 reaches else and throws, since no variant can be built from
        // it.
        return when(buf.getInt()) {
            1 -> SendOutcome.Started(
                FfiConverterString.read(buf),
                )
            2 -> SendOutcome.Steered(
                FfiConverterString.read(buf),
                )
            3 -> SendOutcome.Queued(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, a Queued value needs the size of its queueId string plus 4 bytes for the tag.
     */
    override fun allocationSize(value: SendOutcome): ULong {
        return when(value) {
            is SendOutcome.Started -> (
                FfiConverterString.allocationSize(value.`messageId`) +
                4UL)
            is SendOutcome.Steered -> (
                FfiConverterString.allocationSize(value.`messageId`) +
                4UL)
            is SendOutcome.Queued -> (
                FfiConverterString.allocationSize(value.`queueId`) +
                4UL)
        }
    }

    override fun write(value: SendOutcome, buf: ByteBuffer) {
        when(value) {
            is SendOutcome.Started -> {
                buf.putInt(1)
                FfiConverterString.write(value.`messageId`, buf)
                Unit
            }
            is SendOutcome.Steered -> {
                buf.putInt(2)
                FfiConverterString.write(value.`messageId`, buf)
                Unit
            }
            is SendOutcome.Queued -> {
                buf.putInt(3)
                FfiConverterString.write(value.`queueId`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
