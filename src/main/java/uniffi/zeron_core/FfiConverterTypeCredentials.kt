package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeCredentials : FfiConverterRustBuffer<Credentials> {
    override fun read(buf: ByteBuffer): Credentials {
        // The variant tag is a 4-byte Int: 1 is WorkOs, 2 is Dev and 3 is Demo. Any other tag
        // throws, because the bytes that follow cannot be interpreted.
        return when(buf.getInt()) {
            1 -> Credentials.WorkOs(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeAuthTokens.read(buf),
            )
            2 -> Credentials.Dev(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
            )
            3 -> Credentials.Demo(
                FfiConverterTypeDemoOptions.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * This must match write byte for byte. Each case is the 4-byte tag plus its fields, e.g. Dev
     * is 4 + size(userId) + size(orgId).
     */
    override fun allocationSize(value: Credentials): ULong = when(value) {
        is Credentials.WorkOs -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.userId)
                + FfiConverterString.allocationSize(value.orgId)
                + FfiConverterTypeAuthTokens.allocationSize(value.tokens)
            )
        }
        is Credentials.Dev -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.userId)
                + FfiConverterString.allocationSize(value.orgId)
            )
        }
        is Credentials.Demo -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeDemoOptions.allocationSize(value.options)
            )
        }
    }

    override fun write(value: Credentials, buf: ByteBuffer) {
        // The trailing let { } makes this when an expression, so a Credentials variant without a
        // branch fails to compile.
        when(value) {
            is Credentials.WorkOs -> {
                // Tags and field order must mirror read, or decoding takes fields from the wrong
                // bytes.
                buf.putInt(1)
                FfiConverterString.write(value.userId, buf)
                FfiConverterString.write(value.orgId, buf)
                FfiConverterTypeAuthTokens.write(value.tokens, buf)
            }
            is Credentials.Dev -> {
                buf.putInt(2)
                FfiConverterString.write(value.userId, buf)
                FfiConverterString.write(value.orgId, buf)
            }
            is Credentials.Demo -> {
                buf.putInt(3)
                FfiConverterTypeDemoOptions.write(value.options, buf)
            }
        }.let { }
    }
}
