/*
 * Carries a TranscriptView across the boundary as a Long handle: lift wraps an incoming handle,
 * lower gives out a cloned one, and read and write store it in eight bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTranscriptView: FfiConverter<TranscriptView, Long> {
    override fun lower(value: TranscriptView): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): TranscriptView {
        return TranscriptView(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: TranscriptView) = 8UL

    override fun write(value: TranscriptView, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
