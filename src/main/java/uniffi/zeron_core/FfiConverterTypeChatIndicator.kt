/*
 * Maps ChatIndicator to a 4-byte int equal to ordinal plus one, and back.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeChatIndicator : FfiConverterRustBuffer<ChatIndicator> {
    override fun read(buf: ByteBuffer) =
        try {
            // Subtracting 1 undoes write's +1; for example, wire value 1 gives values()[0]. Zero,
            // negative or too-large values throw and are rewrapped below.
            ChatIndicator.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ChatIndicator) = 4UL

    override fun write(value: ChatIndicator, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
