/*
 * Moves ChatConfig records through a byte buffer in a fixed order: harness, the optional model and
 * reasoning strings, the modelOptions string map, then the sandbox level. Each field is handed to
 * its own converter. The encoding is positional, so the three methods must change together.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeChatConfig : FfiConverterRustBuffer<ChatConfig> {
    override fun read(buf: ByteBuffer): ChatConfig {
        // Model and reasoning use the same converter, so swapping them would still decode without
        // error but put each value in the wrong field.
        return ChatConfig(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterTypeSandboxLevel.read(buf),
        )
    }

    override fun allocationSize(value: ChatConfig) = (
            FfiConverterString.allocationSize(value.harness) +
                    FfiConverterOptionalString.allocationSize(value.model) +
                    FfiConverterOptionalString.allocationSize(value.reasoning) +
                    FfiConverterMapStringString.allocationSize(value.modelOptions) +
                    FfiConverterTypeSandboxLevel.allocationSize(value.sandbox)
            )

    override fun write(value: ChatConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.harness, buf)
        FfiConverterOptionalString.write(value.model, buf)
        FfiConverterOptionalString.write(value.reasoning, buf)
        FfiConverterMapStringString.write(value.modelOptions, buf)
        FfiConverterTypeSandboxLevel.write(value.sandbox, buf)
    }
}
