/*
 * Turns KeyModifiers into three booleans, ctrl then alt then shift, and back again. read depends
 * on that order, because the constructor takes the flags positionally.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeKeyModifiers : FfiConverterRustBuffer<KeyModifiers> {
    override fun read(buf: ByteBuffer): KeyModifiers {
        return KeyModifiers(
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
        )
    }

    override fun allocationSize(value: KeyModifiers) = (
            FfiConverterBoolean.allocationSize(value.`ctrl`) +
            FfiConverterBoolean.allocationSize(value.`alt`) +
            FfiConverterBoolean.allocationSize(value.`shift`)
    )

    /**
     * The write order must stay ctrl, alt, shift to match read, so adding a modifier means
     * changing all three methods together.
     */
    override fun write(value: KeyModifiers, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`ctrl`, buf)
            FfiConverterBoolean.write(value.`alt`, buf)
            FfiConverterBoolean.write(value.`shift`, buf)
    }
}
