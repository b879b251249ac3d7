/*
 * Converts a ModelOption record between its Kotlin form and RustBuffer bytes: id and label
 * strings, a sequence of ModelOptionChoice values, then the defaultChoice string. The fields are
 * untagged and read consumes the buffer sequentially, so both directions depend on this fixed
 * order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeModelOption: FfiConverterRustBuffer<ModelOption> {
    override fun read(buf: ByteBuffer): ModelOption {
        return ModelOption(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeModelOptionChoice.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ModelOption) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterSequenceTypeModelOptionChoice.allocationSize(value.`choices`) +
            FfiConverterString.allocationSize(value.`defaultChoice`)
    )

    override fun write(value: ModelOption, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
            // The choices sequence sits between label and defaultChoice, so a reader must consume
            // the whole sequence before it reaches defaultChoice.
            FfiConverterSequenceTypeModelOptionChoice.write(value.`choices`, buf)
            FfiConverterString.write(value.`defaultChoice`, buf)
    }
}
