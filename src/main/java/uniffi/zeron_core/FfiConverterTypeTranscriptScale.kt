/*
 * Encodes each TranscriptScale variant as a leading Int tag (1 Normal, 2 Big, 3 Huge, 4 Turns),
 * followed, for Turns only, by its count. read dispatches on the tag, write emits it, and
 * allocationSize adds the four tag bytes to any field size; all three must agree on the same tag
 * numbers.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTranscriptScale: FfiConverterRustBuffer<TranscriptScale> {
    override fun read(buf: ByteBuffer): TranscriptScale {
        // Any tag outside 1 to 4 means the buffer and this converter disagree on layout, so
        // decoding stops with an exception rather than picking a variant.
        return when(buf.getInt()) {
            1 -> TranscriptScale.Normal
            2 -> TranscriptScale.Big
            3 -> TranscriptScale.Huge
            4 -> TranscriptScale.Turns(
                FfiConverterUInt.read(buf)
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: TranscriptScale): ULong {
        return when(value) {
            is TranscriptScale.Normal -> (
                4UL
            )
            is TranscriptScale.Big -> (
                4UL
            )
            is TranscriptScale.Huge -> (
                4UL
            )
            is TranscriptScale.Turns -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                    FfiConverterUInt.allocationSize(value.count)
                )
            )
        }
    }

    override fun write(value: TranscriptScale, buf: ByteBuffer) {
        when(value) {
            is TranscriptScale.Normal -> {
                buf.putInt(1)
                Unit
            }
            is TranscriptScale.Big -> {
                buf.putInt(2)
                Unit
            }
            is TranscriptScale.Huge -> {
                buf.putInt(3)
                Unit
            }
            is TranscriptScale.Turns -> {
                // For example, Turns with count 12 writes tag 4 and then 12 through the UInt
                // converter, matching the branch read takes.
                buf.putInt(4)
                FfiConverterUInt.write(value.count, buf)
                Unit
            }
        }
    }
}
