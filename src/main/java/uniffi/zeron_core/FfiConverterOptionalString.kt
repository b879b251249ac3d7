/*
 * Wraps FfiConverterString with a leading byte that marks whether a String? is null (0) or present
 * (1).
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalString: FfiConverterRustBuffer<kotlin.String?> {
    override fun read(buf: ByteBuffer): kotlin.String? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterString.read(buf)
    }

    /**
     * Reserves one byte for the tag plus whatever FfiConverterString asks for; a null string needs
     * only the tag.
     */
    override fun allocationSize(value: kotlin.String?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterString.allocationSize(value)
        }
    }

    override fun write(value: kotlin.String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}
