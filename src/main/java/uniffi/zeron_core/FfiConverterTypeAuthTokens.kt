/*
 * Carries AuthTokens as two strings, access token first and refresh token second. read consumes
 * them in that same order, so swapping the lines in either method would silently swap the two
 * tokens.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeAuthTokens : FfiConverterRustBuffer<AuthTokens> {
    override fun read(buf: ByteBuffer): AuthTokens {
        return AuthTokens(
            accessToken =
                FfiConverterString.read(
                    buf,
                ),
            refreshToken =
                FfiConverterString.read(
                    buf,
                ),
        )
    }

    override fun allocationSize(value: AuthTokens) = (
        FfiConverterString.allocationSize(value.accessToken) +
            FfiConverterString.allocationSize(value.refreshToken)
    )

    override fun write(
        value: AuthTokens,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.accessToken, buf)
        FfiConverterString.write(value.refreshToken, buf)
    }
}
