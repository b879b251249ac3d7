/*
 * Converts an AgentLoginRules record to and from a buffer by concatenating the encodings of its
 * seven fields, with no tag or length prefix of its own. The read, allocationSize and write
 * methods all visit the fields in the same order: name, four Boolean flags, the optional note,
 * then the options list.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeAgentLoginRules: FfiConverterRustBuffer<AgentLoginRules> {
    override fun read(buf: ByteBuffer): AgentLoginRules {
        // The arguments are positional, so this read order must match both the constructor's
        // parameter order and the order that write uses.
        return AgentLoginRules(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceTypeLoginOptionInfo.read(buf),
        )
    }

    /**
     * The sum includes the String converter's upper-bound estimate, so it can exceed the bytes
     * that write actually uses.
     */
    override fun allocationSize(value: AgentLoginRules): ULong = (
            FfiConverterString.allocationSize(value.`name`)
            + FfiConverterBoolean.allocationSize(value.`signsIn`)
            + FfiConverterBoolean.allocationSize(value.`switches`)
            + FfiConverterBoolean.allocationSize(value.`keepsOneLogin`)
            + FfiConverterBoolean.allocationSize(value.`reportsUsage`)
            + FfiConverterOptionalString.allocationSize(value.`note`)
            + FfiConverterSequenceTypeLoginOptionInfo.allocationSize(value.`options`)
    )

    override fun write(value: AgentLoginRules, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterBoolean.write(value.`signsIn`, buf)
            FfiConverterBoolean.write(value.`switches`, buf)
            FfiConverterBoolean.write(value.`keepsOneLogin`, buf)
            FfiConverterBoolean.write(value.`reportsUsage`, buf)
            FfiConverterOptionalString.write(value.`note`, buf)
            FfiConverterSequenceTypeLoginOptionInfo.write(value.`options`, buf)
    }
}
