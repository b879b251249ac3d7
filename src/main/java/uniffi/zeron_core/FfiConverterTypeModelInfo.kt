/*
 * Encodes a ModelInfo record into a RustBuffer and decodes it back as six consecutive fields: the
 * id and label strings, an optional description, a sequence of reasoning-level strings, a sequence
 * of ModelOption values, and an optional default reasoning. The fields carry no tags, so the
 * constructor arguments in read, the calls in write and the sum in allocationSize must all list
 * them in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeModelInfo: FfiConverterRustBuffer<ModelInfo> {
    override fun read(buf: ByteBuffer): ModelInfo {
        return ModelInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeModelOption.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The size is the sum of each field converter's size, taken in the order write emits the
     * fields, so it grows with the lengths of both sequences.
     */
    override fun allocationSize(value: ModelInfo) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterOptionalString.allocationSize(value.`description`) +
            FfiConverterSequenceString.allocationSize(value.`reasoningLevels`) +
            FfiConverterSequenceTypeModelOption.allocationSize(value.`options`) +
            FfiConverterOptionalString.allocationSize(value.`defaultReasoning`)
    )

    override fun write(value: ModelInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterOptionalString.write(value.`description`, buf)
            FfiConverterSequenceString.write(value.`reasoningLevels`, buf)
            FfiConverterSequenceTypeModelOption.write(value.`options`, buf)
            FfiConverterOptionalString.write(value.`defaultReasoning`, buf)
    }
}
