package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * Serializes ContextUsage as its optional tokens value followed by its optional window value.
 * read, write and allocationSize must all keep this field order.
 */
public object FfiConverterTypeContextUsage: FfiConverterRustBuffer<ContextUsage> {
    override fun read(buf: ByteBuffer): ContextUsage {
        // Arguments are read by position, tokens first and then window.
        return ContextUsage(
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: ContextUsage) = (
            FfiConverterOptionalULong.allocationSize(value.tokens)
                    + FfiConverterOptionalULong.allocationSize(value.window)
            )

    override fun write(value: ContextUsage, buf: ByteBuffer) {
        FfiConverterOptionalULong.write(value.tokens, buf)
        FfiConverterOptionalULong.write(value.window, buf)
    }
}
