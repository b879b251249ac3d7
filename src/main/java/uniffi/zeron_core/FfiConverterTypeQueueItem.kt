/*
 * Serializes a QueueItem as its eleven fields back to back, with no tag or count of its own, so
 * read, write and allocationSize must walk the fields in exactly the same order. read passes the
 * decoded values to the QueueItem constructor by position. Fields such as editedAtMs, gate and
 * attachments are handed to their own optional or sequence converters.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeQueueItem: FfiConverterRustBuffer<QueueItem> {
    override fun read(buf: ByteBuffer): QueueItem {
        // Several neighbouring values share a type, such as the three leading strings or the
        // booleans, so swapping two of these lines would still compile yet put values into the
        // wrong fields.
        return QueueItem(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalTypeQueueGate.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * This is the sum of every field's encoded size and must match what write produces; a field
     * added to write but not here would leave the size out of step with the data.
     */
    override fun allocationSize(value: QueueItem) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`visibleText`) +
            FfiConverterSequenceString.allocationSize(value.`attachments`) +
            FfiConverterBoolean.allocationSize(value.`holdForTurnEnd`) +
            FfiConverterString.allocationSize(value.`issuedBy`) +
            FfiConverterBoolean.allocationSize(value.`fromThisDevice`) +
            FfiConverterLong.allocationSize(value.`issuedAtMs`) +
            FfiConverterOptionalLong.allocationSize(value.`editedAtMs`) +
            FfiConverterOptionalTypeQueueGate.allocationSize(value.`gate`) +
            FfiConverterBoolean.allocationSize(value.`actionPending`)
    )

    /**
     * This order is the one read expects, so a new field has to go in at the same position in
     * read, write and allocationSize.
     */
    override fun write(value: QueueItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`visibleText`, buf)
        FfiConverterSequenceString.write(value.`attachments`, buf)
        FfiConverterBoolean.write(value.`holdForTurnEnd`, buf)
        FfiConverterString.write(value.`issuedBy`, buf)
        FfiConverterBoolean.write(value.`fromThisDevice`, buf)
        FfiConverterLong.write(value.`issuedAtMs`, buf)
        FfiConverterOptionalLong.write(value.`editedAtMs`, buf)
        FfiConverterOptionalTypeQueueGate.write(value.`gate`, buf)
        FfiConverterBoolean.write(value.`actionPending`, buf)
    }
}
