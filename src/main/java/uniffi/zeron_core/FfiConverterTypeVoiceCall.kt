/*
 * Passes VoiceCall objects across the boundary as 64-bit handles, stored in a buffer as one long.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceCall: FfiConverter<VoiceCall, Long> {
    override fun lower(value: VoiceCall): Long {
        // Hands out a cloned handle, so the receiver holds a reference separate from this object's
        // own.
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): VoiceCall {
        return VoiceCall(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): VoiceCall {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: VoiceCall) = 8UL

    override fun write(value: VoiceCall, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
