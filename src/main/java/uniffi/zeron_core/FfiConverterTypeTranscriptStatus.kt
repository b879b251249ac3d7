/*
 * Writes a TranscriptStatus as its eight fields in sequence: revision, hydrated flag, entry and
 * pending counts, streaming and working flags, optional workingSinceMs and optional lastEntryId.
 * It reads them back in that same order into the constructor. Each field delegates to the
 * converter for its type, and allocationSize totals those sizes so the buffer can be sized before
 * write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTranscriptStatus: FfiConverterRustBuffer<TranscriptStatus> {
    override fun read(buf: ByteBuffer): TranscriptStatus {
          // The constructor takes these positionally, so read order alone ties each value to its
          // field; the three Booleans or the two UInts would silently swap if reordered.
          return TranscriptStatus(
                FfiConverterULong.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterOptionalLong.read(buf),
                FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: TranscriptStatus) = (
            FfiConverterULong.allocationSize(value.`revision`) +
            FfiConverterBoolean.allocationSize(value.`hydrated`) +
            FfiConverterUInt.allocationSize(value.`entryCount`) +
            FfiConverterUInt.allocationSize(value.`pendingCount`) +
            FfiConverterBoolean.allocationSize(value.`streaming`) +
            FfiConverterBoolean.allocationSize(value.`working`) +
            FfiConverterOptionalLong.allocationSize(value.`workingSinceMs`) +
            FfiConverterOptionalString.allocationSize(value.`lastEntryId`)
    )

    override fun write(value: TranscriptStatus, buf: ByteBuffer) {
              FfiConverterULong.write(value.`revision`, buf)
              FfiConverterBoolean.write(value.`hydrated`, buf)
              FfiConverterUInt.write(value.`entryCount`, buf)
              FfiConverterUInt.write(value.`pendingCount`, buf)
              FfiConverterBoolean.write(value.`streaming`, buf)
              FfiConverterBoolean.write(value.`working`, buf)
              FfiConverterOptionalLong.write(value.`workingSinceMs`, buf)
              FfiConverterOptionalString.write(value.`lastEntryId`, buf)
    }
}
