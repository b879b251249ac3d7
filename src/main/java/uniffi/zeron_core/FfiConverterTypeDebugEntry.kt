/*
 * Converts a DebugEntry to and from a buffer as the fields id, user, text and streaming, in that
 * fixed order, which read, write and allocationSize must all share.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeDebugEntry: FfiConverterRustBuffer<DebugEntry> {
    override fun read(buf: ByteBuffer): DebugEntry {
        // Arguments are positional: reading the strings in another order would still compile but
        // would put the text into id.
        return DebugEntry(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: DebugEntry): ULong = (
            FfiConverterString.allocationSize(value.`id`)
            + FfiConverterBoolean.allocationSize(value.`user`)
            + FfiConverterString.allocationSize(value.`text`)
            + FfiConverterBoolean.allocationSize(value.`streaming`)
    )

    override fun write(value: DebugEntry, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterBoolean.write(value.`user`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterBoolean.write(value.`streaming`, buf)
    }
}
