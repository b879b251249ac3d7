/*
 * Reads and writes a PendingSend as seven fields in fixed order: message id, text, visible text,
 * image strings, kind, send time in milliseconds and send state. Each field goes through its own
 * converter. The buffer carries no field names, so read, allocationSize and write must list the
 * fields in the same order, and a change to one of them must be made in all three.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypePendingSend : FfiConverterRustBuffer<PendingSend> {
    override fun read(buf: ByteBuffer): PendingSend =
        PendingSend(
            messageId = FfiConverterString.read(buf),
            text = FfiConverterString.read(buf),
            visibleText = FfiConverterString.read(buf),
            images = FfiConverterSequenceString.read(buf),
            kind = FfiConverterTypePendingKind.read(buf),
            sentAtMs = FfiConverterLong.read(buf),
            state = FfiConverterTypeSendState.read(buf),
        )

    /**
     * The total is the sum of each field's size, and the kind always adds 4 bytes through its enum
     * converter.
     */
    override fun allocationSize(value: PendingSend) =
        FfiConverterString.allocationSize(value.messageId) +
            FfiConverterString.allocationSize(value.text) +
            FfiConverterString.allocationSize(value.visibleText) +
            FfiConverterSequenceString.allocationSize(value.images) +
            FfiConverterTypePendingKind.allocationSize(value.kind) +
            FfiConverterLong.allocationSize(value.sentAtMs) +
            FfiConverterTypeSendState.allocationSize(value.state)

    override fun write(value: PendingSend, buf: ByteBuffer) {
        FfiConverterString.write(value.messageId, buf)
        FfiConverterString.write(value.text, buf)
        FfiConverterString.write(value.visibleText, buf)
        FfiConverterSequenceString.write(value.images, buf)
        FfiConverterTypePendingKind.write(value.kind, buf)
        FfiConverterLong.write(value.sentAtMs, buf)
        FfiConverterTypeSendState.write(value.state, buf)
    }
}
