/*
 * Serializes a NewSession request into a RustBuffer and back: a SessionTarget, an optional
 * ChatConfig, then optional branch, cwd and title strings. Each field goes to its own converter in
 * turn, and every call advances the same buffer, so read, write and allocationSize have to walk
 * the fields in identical order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeNewSession: FfiConverterRustBuffer<NewSession> {
    override fun read(buf: ByteBuffer): NewSession {
        // The three optional strings share one converter and are told apart only by their
        // position, so reordering them would silently swap branch, cwd and title.
        return NewSession(
            FfiConverterTypeSessionTarget.read(buf),
            FfiConverterOptionalTypeChatConfig.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: NewSession) = (
            FfiConverterTypeSessionTarget.allocationSize(value.`target`) +
            FfiConverterOptionalTypeChatConfig.allocationSize(value.`config`) +
            FfiConverterOptionalString.allocationSize(value.`branch`) +
            FfiConverterOptionalString.allocationSize(value.`cwd`) +
            FfiConverterOptionalString.allocationSize(value.`title`)
    )

    override fun write(value: NewSession, buf: ByteBuffer) {
            FfiConverterTypeSessionTarget.write(value.`target`, buf)
            FfiConverterOptionalTypeChatConfig.write(value.`config`, buf)
            FfiConverterOptionalString.write(value.`branch`, buf)
            FfiConverterOptionalString.write(value.`cwd`, buf)
            FfiConverterOptionalString.write(value.`title`, buf)
    }
}
