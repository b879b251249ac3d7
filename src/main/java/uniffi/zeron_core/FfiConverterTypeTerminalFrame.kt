/*
 * Converts a TerminalFrame as fifteen fields in a fixed sequence: revision and grid size, then the
 * visible lines, scroll state, cursor, title, mode flags and phase. Each field goes through the
 * converter for its type, and nested converters handle the line list, the optional line and the
 * optional cursor. read, allocationSize and write must list the fields in identical order, because
 * nothing in the bytes marks which field is which.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTerminalFrame: FfiConverterRustBuffer<TerminalFrame> {
    override fun read(buf: ByteBuffer): TerminalFrame {
        // Arguments bind by position. Some adjacent fields share a type: cols and rows,
        // displayOffset and history, and altScreen and mouse. If any of these pairs were swapped,
        // the frame would still decode without error, but each field would carry the other's
        // value.
        return TerminalFrame(
            FfiConverterULong.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterSequenceTypeTerminalLine.read(buf),
            FfiConverterOptionalTypeTerminalLine.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterOptionalTypeTerminalCursor.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeTerminalPhase.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Must equal the byte count that write produces, field for field.
     */
    override fun allocationSize(value: TerminalFrame) = (
            FfiConverterULong.allocationSize(value.revision) +
            FfiConverterUShort.allocationSize(value.cols) +
            FfiConverterUShort.allocationSize(value.rows) +
            FfiConverterSequenceTypeTerminalLine.allocationSize(value.lines) +
            FfiConverterOptionalTypeTerminalLine.allocationSize(value.above) +
            FfiConverterFloat.allocationSize(value.scrollFrac) +
            FfiConverterOptionalTypeTerminalCursor.allocationSize(value.cursor) +
            FfiConverterBoolean.allocationSize(value.cursorBlinks) +
            FfiConverterUInt.allocationSize(value.displayOffset) +
            FfiConverterUInt.allocationSize(value.history) +
            FfiConverterOptionalString.allocationSize(value.title) +
            FfiConverterBoolean.allocationSize(value.altScreen) +
            FfiConverterBoolean.allocationSize(value.mouse) +
            FfiConverterTypeTerminalPhase.allocationSize(value.phase) +
            FfiConverterBoolean.allocationSize(value.direct)
    )

    /**
     * A new field must go at the same position here, in read and in allocationSize.
     */
    override fun write(value: TerminalFrame, buf: ByteBuffer) {
        FfiConverterULong.write(value.revision, buf)
        FfiConverterUShort.write(value.cols, buf)
        FfiConverterUShort.write(value.rows, buf)
        FfiConverterSequenceTypeTerminalLine.write(value.lines, buf)
        FfiConverterOptionalTypeTerminalLine.write(value.above, buf)
        FfiConverterFloat.write(value.scrollFrac, buf)
        FfiConverterOptionalTypeTerminalCursor.write(value.cursor, buf)
        FfiConverterBoolean.write(value.cursorBlinks, buf)
        FfiConverterUInt.write(value.displayOffset, buf)
        FfiConverterUInt.write(value.history, buf)
        FfiConverterOptionalString.write(value.title, buf)
        FfiConverterBoolean.write(value.altScreen, buf)
        FfiConverterBoolean.write(value.mouse, buf)
        FfiConverterTypeTerminalPhase.write(value.phase, buf)
        FfiConverterBoolean.write(value.direct, buf)
    }
}
