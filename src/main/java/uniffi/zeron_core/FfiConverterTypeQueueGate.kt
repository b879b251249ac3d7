/*
 * Converts the QueueGate sealed type to and from a byte buffer. write puts a 4-byte variant tag
 * first and then that variant's fields. read switches on the tag to rebuild the matching variant.
 * allocationSize predicts how many bytes write will use. All three must agree on the variants,
 * their tags and the field order, or data written on one side is misread on the other.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeQueueGate : FfiConverterRustBuffer<QueueGate> {
    override public fun read(buf: ByteBuffer): QueueGate =
        when (buf.getInt()) {
            // The fields are read in the order write puts them: owner device id, then expiresAtMs,
            // then mine.
            1 -> QueueGate.Editing(
                FfiConverterString.read(buf),
                    FfiConverterLong.read(buf),
                    FfiConverterBoolean.read(buf),
                )
            2 -> QueueGate.ReviewRequired(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    override public fun allocationSize(value: QueueGate): ULong =
        when(value) {
        is QueueGate.Editing -> 4UL + FfiConverterString.allocationSize(value.`ownerDeviceId`) + FfiConverterLong.allocationSize(value.`expiresAtMs`) + FfiConverterBoolean.allocationSize(value.`mine`)
        is QueueGate.ReviewRequired -> 4UL + FfiConverterString.allocationSize(value.`ownerDeviceId`)
        }

    override public fun write(value: QueueGate, buf: ByteBuffer) {
        when(value) {
            is QueueGate.Editing -> {
                buf.putInt(1)
                FfiConverterString.write(value.`ownerDeviceId`, buf)
                FfiConverterLong.write(value.`expiresAtMs`, buf)
                FfiConverterBoolean.write(value.`mine`, buf)
                Unit
            }
            is QueueGate.ReviewRequired -> {
                buf.putInt(2)
                FfiConverterString.write(value.`ownerDeviceId`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
