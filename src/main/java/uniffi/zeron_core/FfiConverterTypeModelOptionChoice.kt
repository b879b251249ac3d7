/*
 * Reads and writes a ModelOptionChoice as two strings in a RustBuffer, id first and label second.
 * The size is the sum of both string sizes, and changing the order in only one method would make
 * the two sides disagree.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeModelOptionChoice: FfiConverterRustBuffer<ModelOptionChoice> {
    override fun read(buf: ByteBuffer): ModelOptionChoice {
        return ModelOptionChoice(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ModelOptionChoice) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`)
    )

    override fun write(value: ModelOptionChoice, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
    }
}
