/*
 * Carries a VoiceMediaFailure that may be null across the buffer format: write emits a 0 tag for
 * null or a 1 tag then FfiConverterTypeVoiceMediaFailure's bytes, and read checks the tag first.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeVoiceMediaFailure: FfiConverterRustBuffer<VoiceMediaFailure?> {
    override fun read(buf: ByteBuffer): VoiceMediaFailure? {
        // Only 0 maps to null; other tags read a value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeVoiceMediaFailure.read(buf)
    }

    override fun allocationSize(value: VoiceMediaFailure?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeVoiceMediaFailure.allocationSize(value)
        }
    }

    override fun write(value: VoiceMediaFailure?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVoiceMediaFailure.write(value, buf)
        }
    }
}
