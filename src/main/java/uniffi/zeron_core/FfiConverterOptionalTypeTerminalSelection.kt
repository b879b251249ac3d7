/*
 * Moves a TerminalSelection that may be null through a buffer: write puts 0 for null or 1 and then
 * the FfiConverterTypeTerminalSelection bytes, and read reverses this.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTerminalSelection: FfiConverterRustBuffer<TerminalSelection?> {
    override fun read(buf: ByteBuffer): TerminalSelection? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTerminalSelection.read(buf)
    }

    override fun allocationSize(value: TerminalSelection?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Counts the tag byte on top of the inner size, matching the one byte write puts
            // first.
            return 1UL + FfiConverterTypeTerminalSelection.allocationSize(value)
        }
    }

    override fun write(value: TerminalSelection?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTerminalSelection.write(value, buf)
        }
    }
}
