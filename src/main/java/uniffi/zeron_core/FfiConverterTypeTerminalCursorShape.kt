/*
 * Maps a TerminalCursorShape to a 4-byte int one above its ordinal, and back by subtracting one.
 * An index outside the constants, such as 0, is rethrown as a RuntimeException.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTerminalCursorShape: FfiConverterRustBuffer<TerminalCursorShape> {
    override fun read(buf: ByteBuffer) = try {
        TerminalCursorShape.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * Fixed at 4 to match the single putInt in write.
     */
    override fun allocationSize(value: TerminalCursorShape) = 4UL

    override fun write(value: TerminalCursorShape, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
