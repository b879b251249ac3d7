/*
 * Converts a TerminalLine to and from FFI buffer bytes by handing its only field, the runs list,
 * to the TerminalRun sequence converter, adding no bytes of its own.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeTerminalLine: FfiConverterRustBuffer<TerminalLine> {
    override fun read(buf: ByteBuffer): TerminalLine {
        return TerminalLine(
            FfiConverterSequenceTypeTerminalRun.read(buf),
        )
    }

    override fun allocationSize(value: TerminalLine) = (
            FfiConverterSequenceTypeTerminalRun.allocationSize(value.`runs`)
    )

    override fun write(value: TerminalLine, buf: ByteBuffer) {
            FfiConverterSequenceTypeTerminalRun.write(value.`runs`, buf)
    }
}
