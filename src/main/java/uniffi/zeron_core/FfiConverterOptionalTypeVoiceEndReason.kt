/*
 * Reads and writes an optional VoiceEndReason as one tag byte, 0 for null or 1 for present,
 * followed in the present case by FfiConverterTypeVoiceEndReason's bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeVoiceEndReason: FfiConverterRustBuffer<VoiceEndReason?> {
    override fun read(buf: ByteBuffer): VoiceEndReason? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeVoiceEndReason.read(buf)
    }

    override fun allocationSize(value: VoiceEndReason?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeVoiceEndReason.allocationSize(value)
        }
    }

    /**
     * Writes the tag before the value, the same order read expects.
     */
    override fun write(value: VoiceEndReason?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVoiceEndReason.write(value, buf)
        }
    }
}
