/*
 * Converts TerminalKey values to and from the byte buffer form passed across the FFI boundary.
 * Each key is stored as a 4-byte int tag from 1 to 15, and only Function carries a payload: a
 * UByte number that follows its tag. read, write and allocationSize each keep their own copy of
 * the tag table, so adding or renumbering a key means changing all three together.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeTerminalKey : FfiConverterRustBuffer<TerminalKey> {
    override fun read(buf: ByteBuffer): TerminalKey {
        // The tag is read first and selects the variant. Any value outside 1..15, such as 0 or 16,
        // throws instead of guessing a key.
        return when(buf.getInt()) {
            1 -> TerminalKey.Enter
            2 -> TerminalKey.Backspace
            3 -> TerminalKey.Tab
            4 -> TerminalKey.Escape
            5 -> TerminalKey.Up
            6 -> TerminalKey.Down
            7 -> TerminalKey.Left
            8 -> TerminalKey.Right
            9 -> TerminalKey.Home
            10 -> TerminalKey.End
            11 -> TerminalKey.PageUp
            12 -> TerminalKey.PageDown
            13 -> TerminalKey.Delete
            14 -> TerminalKey.Insert
            // For tag 15 the key number is read right after the tag, which leaves buf positioned
            // past both.
            15 -> TerminalKey.Function(FfiConverterUByte.read(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Reports the bytes write will emit: 4 for the tag alone, plus the UByte converter's size for
     * Function's number. It must stay in step with write's branches.
     */
    override fun allocationSize(value: TerminalKey) = when(value) {
        is TerminalKey.Enter -> 4UL
        is TerminalKey.Backspace -> 4UL
        is TerminalKey.Tab -> 4UL
        is TerminalKey.Escape -> 4UL
        is TerminalKey.Up -> 4UL
        is TerminalKey.Down -> 4UL
        is TerminalKey.Left -> 4UL
        is TerminalKey.Right -> 4UL
        is TerminalKey.Home -> 4UL
        is TerminalKey.End -> 4UL
        is TerminalKey.PageUp -> 4UL
        is TerminalKey.PageDown -> 4UL
        is TerminalKey.Delete -> 4UL
        is TerminalKey.Insert -> 4UL
        is TerminalKey.Function -> (
            4UL
            + FfiConverterUByte.allocationSize(value.`number`)
        )
    }

    override fun write(value: TerminalKey, buf: ByteBuffer) {
        when(value) {
            is TerminalKey.Enter -> {
                buf.putInt(1)
                Unit
            }
            is TerminalKey.Backspace -> {
                buf.putInt(2)
                Unit
            }
            is TerminalKey.Tab -> {
                buf.putInt(3)
                Unit
            }
            is TerminalKey.Escape -> {
                buf.putInt(4)
                Unit
            }
            is TerminalKey.Up -> {
                buf.putInt(5)
                Unit
            }
            is TerminalKey.Down -> {
                buf.putInt(6)
                Unit
            }
            is TerminalKey.Left -> {
                buf.putInt(7)
                Unit
            }
            is TerminalKey.Right -> {
                buf.putInt(8)
                Unit
            }
            is TerminalKey.Home -> {
                buf.putInt(9)
                Unit
            }
            is TerminalKey.End -> {
                buf.putInt(10)
                Unit
            }
            is TerminalKey.PageUp -> {
                buf.putInt(11)
                Unit
            }
            is TerminalKey.PageDown -> {
                buf.putInt(12)
                Unit
            }
            is TerminalKey.Delete -> {
                buf.putInt(13)
                Unit
            }
            is TerminalKey.Insert -> {
                buf.putInt(14)
                Unit
            }
            is TerminalKey.Function -> {
                // Function writes tag 15 and then its number, the same order read expects. For
                // example, Function with number 5 becomes tag 15 followed by 5.
                buf.putInt(15)
                FfiConverterUByte.write(value.`number`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
