/*
 * Converts a TerminalCursor as row, column and shape, in that order, in read, allocationSize and
 * write alike.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTerminalCursor: FfiConverterRustBuffer<TerminalCursor> {
    override fun read(buf: ByteBuffer): TerminalCursor {
        // row and col are both UShorts, so swapping these two reads would still decode, but the
        // cursor would be transposed.
        return TerminalCursor(
            FfiConverterUShort.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterTypeTerminalCursorShape.read(buf),
        )
    }

    override fun allocationSize(value: TerminalCursor) = (
            FfiConverterUShort.allocationSize(value.row) +
            FfiConverterUShort.allocationSize(value.col) +
            FfiConverterTypeTerminalCursorShape.allocationSize(value.shape)
    )

    override fun write(value: TerminalCursor, buf: ByteBuffer) {
        FfiConverterUShort.write(value.row, buf)
        FfiConverterUShort.write(value.col, buf)
        FfiConverterTypeTerminalCursorShape.write(value.shape, buf)
    }
}
