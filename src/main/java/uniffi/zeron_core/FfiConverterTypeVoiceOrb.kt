/*
 * Converts the VoiceOrb enum to and from a 4-byte integer in a byte buffer.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceOrb: FfiConverterRustBuffer<VoiceOrb> {
    // Enum values are encoded as 1-based ordinals.
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0, or one past the last constant, indexes out of range and surfaces as a
        // RuntimeException.
        VoiceOrb.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: VoiceOrb) = 4UL

    override fun write(value: VoiceOrb, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
