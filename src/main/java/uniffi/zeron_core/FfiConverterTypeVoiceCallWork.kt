/*
 * Encodes VoiceCallWork as a 4-byte int of its ordinal plus one. For example, ordinal 2 is written
 * as 3.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceCallWork: FfiConverterRustBuffer<VoiceCallWork> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one turns the stored value back into an ordinal, and an out-of-range value
        // is rethrown as a RuntimeException.
        VoiceCallWork.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: VoiceCallWork) = 4UL

    override fun write(value: VoiceCallWork, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
