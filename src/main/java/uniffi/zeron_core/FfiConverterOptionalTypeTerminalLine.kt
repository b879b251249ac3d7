/*
 * Serialises an optional TerminalLine as a tag byte followed, when the tag is 1, by the
 * FfiConverterTypeTerminalLine bytes; a null line takes one byte, the 0 tag.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTerminalLine: FfiConverterRustBuffer<TerminalLine?> {
    override fun read(buf: ByteBuffer): TerminalLine? {
        // The tag is consumed first, so buf must be positioned at it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTerminalLine.read(buf)
    }

    override fun allocationSize(value: TerminalLine?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTerminalLine.allocationSize(value)
        }
    }

    override fun write(value: TerminalLine?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTerminalLine.write(value, buf)
        }
    }
}
