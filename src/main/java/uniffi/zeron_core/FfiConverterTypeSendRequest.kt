/*
 * Converts a SendRequest as its text, a sequence of outgoing attachments, an optional worktree
 * spec and a busy policy, in the same fixed order in read, allocationSize and write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSendRequest: FfiConverterRustBuffer<SendRequest> {
    override fun read(buf: ByteBuffer): SendRequest {
        return SendRequest(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeOutgoingAttachment.read(buf),
            FfiConverterOptionalTypeWorktreeSpec.read(buf),
            FfiConverterTypeBusyPolicy.read(buf),
        )
    }

    override fun allocationSize(value: SendRequest): ULong = (
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterSequenceTypeOutgoingAttachment.allocationSize(value.`attachments`) +
            FfiConverterOptionalTypeWorktreeSpec.allocationSize(value.`worktree`) +
            FfiConverterTypeBusyPolicy.allocationSize(value.`busy`)
    ).toULong()

    override fun write(value: SendRequest, buf: ByteBuffer) {
        FfiConverterString.write(value.`text`, buf)
        FfiConverterSequenceTypeOutgoingAttachment.write(value.`attachments`, buf)
        // worktree is nullable and is passed unchanged to the optional converter, so the null case
        // is left entirely to that converter.
        FfiConverterOptionalTypeWorktreeSpec.write(value.`worktree`, buf)
        FfiConverterTypeBusyPolicy.write(value.`busy`, buf)
    }
}
