package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuthCallback : FfiConverterRustBuffer<AuthCallback>{
    override fun read(buf: ByteBuffer): AuthCallback {
        // A 4-byte tag picks the variant: 1 is Code, 2 is Error. Any other tag throws rather than
        // guessing a variant.
        return when(buf.getInt()) {
            1 -> AuthCallback.Code(
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            2 -> AuthCallback.Error(
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: AuthCallback): ULong {
        return when(value) {
            is AuthCallback.Code -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.code)
                + FfiConverterOptionalString.allocationSize(value.state)
            )
            is AuthCallback.Error -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.error)
                + FfiConverterOptionalString.allocationSize(value.description)
            )
        }
    }

    override fun write(value: AuthCallback, buf: ByteBuffer) {
        when(value) {
            is AuthCallback.Code -> {
                // Both variants hold a string and then an optional string, so only this tag tells
                // them apart. It must match read.
                buf.putInt(1)
                FfiConverterString.write(value.code, buf)
                FfiConverterOptionalString.write(value.state, buf)
                Unit
            }
            is AuthCallback.Error -> {
                // Tag 2 must stay paired with Error in read, or errors would come back as codes.
                buf.putInt(2)
                FfiConverterString.write(value.error, buf)
                FfiConverterOptionalString.write(value.description, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
