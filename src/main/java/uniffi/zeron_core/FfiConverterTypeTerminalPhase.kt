/*
 * Converts TerminalPhase values to and from FFI buffer bytes. Each phase is a 4-byte int tag from
 * 1 to 5. Reconnecting carries a retryInMs ULong, Exited carries an Int code and then an optional
 * signal string, and the other three phases are tag only. The tag tables in read, write and
 * allocationSize must agree.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeTerminalPhase : FfiConverterRustBuffer<TerminalPhase> {
    override fun read(buf: ByteBuffer): TerminalPhase {
        // Unknown tags throw. For tag 4 the code is read before the signal, matching write's
        // order.
        return when(buf.getInt()) {
            1 -> TerminalPhase.Connecting
            2 -> TerminalPhase.Live
            3 -> TerminalPhase.Reconnecting(
                FfiConverterULong.read(buf),
            )
            4 -> TerminalPhase.Exited(
                FfiConverterInt.read(buf),
                FfiConverterOptionalString.read(buf),
            )
            5 -> TerminalPhase.Gone
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is the tag's 4 bytes plus each payload field's converter size. Exited's total
     * varies with whether a signal is present and with its length.
     */
    override fun allocationSize(value: TerminalPhase) = when(value) {
        is TerminalPhase.Connecting -> 4UL
        is TerminalPhase.Live -> 4UL
        is TerminalPhase.Reconnecting -> (
            4UL
            + FfiConverterULong.allocationSize(value.`retryInMs`)
        )
        is TerminalPhase.Exited -> (
            4UL
            + FfiConverterInt.allocationSize(value.`code`)
            + FfiConverterOptionalString.allocationSize(value.`signal`)
        )
        is TerminalPhase.Gone -> 4UL
    }

    override fun write(value: TerminalPhase, buf: ByteBuffer) {
        when(value) {
            is TerminalPhase.Connecting -> {
                buf.putInt(1)
                Unit
            }
            is TerminalPhase.Live -> {
                buf.putInt(2)
                Unit
            }
            is TerminalPhase.Reconnecting -> {
                buf.putInt(3)
                FfiConverterULong.write(value.`retryInMs`, buf)
            }
            is TerminalPhase.Exited -> {
                buf.putInt(4)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterOptionalString.write(value.`signal`, buf)
            }
            is TerminalPhase.Gone -> {
                buf.putInt(5)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
