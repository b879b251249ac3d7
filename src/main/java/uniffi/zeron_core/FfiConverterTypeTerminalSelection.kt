/*
 * Converts a TerminalSelection record to and from a byte buffer as its text followed by four
 * UShort coordinates, always in the same order. allocationSize reports the byte count that write
 * will use, so a caller can size the buffer first. read must consume fields in exactly the order
 * write emits them.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTerminalSelection: FfiConverterRustBuffer<TerminalSelection> {
    override fun read(buf: ByteBuffer): TerminalSelection {
          // Arguments are positional, so this sequence must stay in step with write below, or a
          // coordinate would land in the wrong field.
          return TerminalSelection(
                FfiConverterString.read(buf),
                FfiConverterUShort.read(buf),
                FfiConverterUShort.read(buf),
                FfiConverterUShort.read(buf),
                FfiConverterUShort.read(buf),
        )
    }

    override fun allocationSize(value: TerminalSelection) = (
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterUShort.allocationSize(value.`startRow`) +
            FfiConverterUShort.allocationSize(value.`startCol`) +
            FfiConverterUShort.allocationSize(value.`endRow`) +
            FfiConverterUShort.allocationSize(value.`endCol`)
    )

    override fun write(value: TerminalSelection, buf: ByteBuffer) {
              FfiConverterString.write(value.`text`, buf)
              FfiConverterUShort.write(value.`startRow`, buf)
              FfiConverterUShort.write(value.`startCol`, buf)
              FfiConverterUShort.write(value.`endRow`, buf)
              FfiConverterUShort.write(value.`endCol`, buf)
    }
}
