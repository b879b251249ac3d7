/*
 * Encodes an optional VoiceSpeaker as a one-byte tag plus, when the tag is 1, the
 * FfiConverterTypeVoiceSpeaker encoding; the three methods share this layout.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeVoiceSpeaker: FfiConverterRustBuffer<VoiceSpeaker?> {
    override fun read(buf: ByteBuffer): VoiceSpeaker? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeVoiceSpeaker.read(buf)
    }

    override fun allocationSize(value: VoiceSpeaker?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Adds the one tag byte to the inner converter's size; null gives just 1.
            return 1UL + FfiConverterTypeVoiceSpeaker.allocationSize(value)
        }
    }

    override fun write(value: VoiceSpeaker?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVoiceSpeaker.write(value, buf)
        }
    }
}
