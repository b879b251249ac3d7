/*
 * Converts a TerminalRun to and from FFI buffer bytes as eleven fields in a fixed order: col and
 * cells as UShorts, then text, then fg and bg as UInts, then six boolean flags: bold, italic,
 * underline, wide, selected and predicted. read, write and allocationSize list the fields in that
 * same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeTerminalRun: FfiConverterRustBuffer<TerminalRun> {
    override fun read(buf: ByteBuffer): TerminalRun {
        // Arguments are positional, so read, write and the TerminalRun constructor must keep one
        // order. Swapping two of the six booleans would compile and read without error yet set the
        // wrong flags.
        return TerminalRun(
            FfiConverterUShort.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size is the sum of every field's converter size, and text is the only field whose size
     * depends on the value.
     */
    override fun allocationSize(value: TerminalRun) = (
            FfiConverterUShort.allocationSize(value.`col`)
            + FfiConverterUShort.allocationSize(value.`cells`)
            + FfiConverterString.allocationSize(value.`text`)
            + FfiConverterUInt.allocationSize(value.`fg`)
            + FfiConverterUInt.allocationSize(value.`bg`)
            + FfiConverterBoolean.allocationSize(value.`bold`)
            + FfiConverterBoolean.allocationSize(value.`italic`)
            + FfiConverterBoolean.allocationSize(value.`underline`)
            + FfiConverterBoolean.allocationSize(value.`wide`)
            + FfiConverterBoolean.allocationSize(value.`selected`)
            + FfiConverterBoolean.allocationSize(value.`predicted`)
    )

    override fun write(value: TerminalRun, buf: ByteBuffer) {
            FfiConverterUShort.write(value.`col`, buf)
            FfiConverterUShort.write(value.`cells`, buf)
            FfiConverterString.write(value.`text`, buf)
            FfiConverterUInt.write(value.`fg`, buf)
            FfiConverterUInt.write(value.`bg`, buf)
            FfiConverterBoolean.write(value.`bold`, buf)
            FfiConverterBoolean.write(value.`italic`, buf)
            FfiConverterBoolean.write(value.`underline`, buf)
            FfiConverterBoolean.write(value.`wide`, buf)
            FfiConverterBoolean.write(value.`selected`, buf)
            FfiConverterBoolean.write(value.`predicted`, buf)
    }
}
