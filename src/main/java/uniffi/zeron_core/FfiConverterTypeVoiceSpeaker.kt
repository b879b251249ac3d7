/*
 * Maps VoiceSpeaker to and from a 4-byte int holding its ordinal plus one, so the first constant
 * is written as 1.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceSpeaker: FfiConverterRustBuffer<VoiceSpeaker> {
    override fun read(buf: ByteBuffer) = try {
        // Out-of-range values, including 0, end in a RuntimeException.
        VoiceSpeaker.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: VoiceSpeaker) = 4UL

    override fun write(value: VoiceSpeaker, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
