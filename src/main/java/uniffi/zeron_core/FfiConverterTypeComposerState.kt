/*
 * Converts the ComposerState snapshot to and from a byte buffer. Besides strings and scalars, it
 * nests whole records (host, live, room) and lists (queue, pendingSends) through their own
 * converters, and each optional field goes through an Optional converter. read, allocationSize and
 * write all list the fifteen fields in one order, and that order alone locates each field in the
 * bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeComposerState: FfiConverterRustBuffer<ComposerState> {
    override fun read(buf: ByteBuffer): ComposerState {
        // Each nested read picks up where the previous one stopped. Any mismatch in the host, live
        // or room layout therefore shifts every field after it, up to contextUsage.
        return ComposerState(
            chatId = FfiConverterString.read(buf),
            revision = FfiConverterULong.read(buf),
            title = FfiConverterString.read(buf),
            host = FfiConverterTypeHostInfo.read(buf),
            live = FfiConverterTypeLiveStatus.read(buf),
            queue = FfiConverterSequenceTypeQueueItem.read(buf),
            pendingSends = FfiConverterSequenceTypePendingSend.read(buf),
            sendState = FfiConverterOptionalTypeSendState.read(buf),
            deliveryDegraded = FfiConverterBoolean.read(buf),
            room = FfiConverterTypeRoomState.read(buf),
            transferProgress = FfiConverterOptionalDouble.read(buf),
            openInput = FfiConverterOptionalTypeInputRequest.read(buf),
            queueError = FfiConverterOptionalString.read(buf),
            lastSubmittedMessageId = FfiConverterOptionalString.read(buf),
            contextUsage = FfiConverterOptionalTypeContextUsage.read(buf),
        )
    }

    /**
     * The total is the sum of all fifteen field sizes. For the lists and optionals, the size
     * depends on their current contents, so it must be computed from the same value that is then
     * written.
     */
    override fun allocationSize(value: ComposerState) = (
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterULong.allocationSize(value.revision) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterTypeHostInfo.allocationSize(value.host) +
            FfiConverterTypeLiveStatus.allocationSize(value.live) +
            FfiConverterSequenceTypeQueueItem.allocationSize(value.queue) +
            FfiConverterSequenceTypePendingSend.allocationSize(value.pendingSends) +
            FfiConverterOptionalTypeSendState.allocationSize(value.sendState) +
            FfiConverterBoolean.allocationSize(value.deliveryDegraded) +
            FfiConverterTypeRoomState.allocationSize(value.room) +
            FfiConverterOptionalDouble.allocationSize(value.transferProgress) +
            FfiConverterOptionalTypeInputRequest.allocationSize(value.openInput) +
            FfiConverterOptionalString.allocationSize(value.queueError) +
            FfiConverterOptionalString.allocationSize(value.lastSubmittedMessageId) +
            FfiConverterOptionalTypeContextUsage.allocationSize(value.contextUsage)
    )

    /**
     * A field added to ComposerState needs a matching line here, in read and in allocationSize, at
     * the same position in all three.
     */
    override fun write(value: ComposerState, buf: ByteBuffer) {
        FfiConverterString.write(value.chatId, buf)
        FfiConverterULong.write(value.revision, buf)
        FfiConverterString.write(value.title, buf)
        FfiConverterTypeHostInfo.write(value.host, buf)
        FfiConverterTypeLiveStatus.write(value.live, buf)
        FfiConverterSequenceTypeQueueItem.write(value.queue, buf)
        FfiConverterSequenceTypePendingSend.write(value.pendingSends, buf)
        FfiConverterOptionalTypeSendState.write(value.sendState, buf)
        FfiConverterBoolean.write(value.deliveryDegraded, buf)
        FfiConverterTypeRoomState.write(value.room, buf)
        FfiConverterOptionalDouble.write(value.transferProgress, buf)
        FfiConverterOptionalTypeInputRequest.write(value.openInput, buf)
        FfiConverterOptionalString.write(value.queueError, buf)
        FfiConverterOptionalString.write(value.lastSubmittedMessageId, buf)
        FfiConverterOptionalTypeContextUsage.write(value.contextUsage, buf)
    }
}
