/*
 * Maps a nullable ChatConfig to a tag byte plus, when it is non-null, the bytes
 * FfiConverterTypeChatConfig produces, and reads it back the same way.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeChatConfig: FfiConverterRustBuffer<ChatConfig?> {
    override fun read(buf: ByteBuffer): ChatConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeChatConfig.read(buf)
    }

    /**
     * The size must match write: one byte for the tag, plus the record when one is present.
     */
    override fun allocationSize(value: ChatConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeChatConfig.allocationSize(value)
        }
    }

    override fun write(value: ChatConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeChatConfig.write(value, buf)
        }
    }
}
