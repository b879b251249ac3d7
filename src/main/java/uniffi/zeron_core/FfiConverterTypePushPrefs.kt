/*
 * Encodes PushPrefs as three booleans in the fixed order done, input, failed. No field names are
 * written, so position alone identifies each flag.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypePushPrefs: FfiConverterRustBuffer<PushPrefs> {
    override fun read(buf: ByteBuffer): PushPrefs {
        return PushPrefs(
            done = FfiConverterBoolean.read(buf),
            input = FfiConverterBoolean.read(buf),
            failed = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size is the sum of the three boolean sizes reported by FfiConverterBoolean, which lets
     * room be reserved before write.
     */
    override fun allocationSize(value: PushPrefs) = (
            FfiConverterBoolean.allocationSize(value.done) +
            FfiConverterBoolean.allocationSize(value.input) +
            FfiConverterBoolean.allocationSize(value.failed)
    )

    override fun write(value: PushPrefs, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.done, buf)
            FfiConverterBoolean.write(value.input, buf)
            FfiConverterBoolean.write(value.failed, buf)
    }
}
