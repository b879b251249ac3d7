/*
 * Converts a TerminalRef to and from FFI buffer bytes as five fields in a fixed order: id,
 * deviceId, cwd and shell as strings, then hostReplies as a boolean.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeTerminalRef: FfiConverterRustBuffer<TerminalRef> {
    override fun read(buf: ByteBuffer): TerminalRef {
        // The four strings are passed to TerminalRef positionally. Read order must therefore match
        // both write order and the constructor's parameter order, or values land in the wrong
        // fields without any error.
        return TerminalRef(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: TerminalRef) = (
            FfiConverterString.allocationSize(value.`id`)
            + FfiConverterString.allocationSize(value.`deviceId`)
            + FfiConverterString.allocationSize(value.`cwd`)
            + FfiConverterString.allocationSize(value.`shell`)
            + FfiConverterBoolean.allocationSize(value.`hostReplies`)
    )

    override fun write(value: TerminalRef, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`deviceId`, buf)
            FfiConverterString.write(value.`cwd`, buf)
            FfiConverterString.write(value.`shell`, buf)
            FfiConverterBoolean.write(value.`hostReplies`, buf)
    }
}
