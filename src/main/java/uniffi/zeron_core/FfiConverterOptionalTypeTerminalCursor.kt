/*
 * Wraps FfiConverterTypeTerminalCursor to carry a TerminalCursor that may be null, prefixing one
 * tag byte that is 0 when absent and 1 when a cursor follows.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTerminalCursor: FfiConverterRustBuffer<TerminalCursor?> {
    override fun read(buf: ByteBuffer): TerminalCursor? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTerminalCursor.read(buf)
    }

    override fun allocationSize(value: TerminalCursor?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Size is the inner converter's size plus the single tag byte.
            return 1UL + FfiConverterTypeTerminalCursor.allocationSize(value)
        }
    }

    override fun write(value: TerminalCursor?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTerminalCursor.write(value, buf)
        }
    }
}
