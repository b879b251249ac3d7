/*
 * Converts an AuthExchange to and from a buffer as the encoded user immediately followed by the
 * encoded tokens, with each part handled by its own converter. The read, allocationSize and write
 * methods all keep this order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuthExchange: FfiConverterRustBuffer<AuthExchange> {
    override fun read(buf: ByteBuffer): AuthExchange {
        return AuthExchange(
            FfiConverterTypeAuthUser.read(buf),
            FfiConverterTypeAuthTokens.read(buf),
        )
    }

    override fun allocationSize(value: AuthExchange): ULong = (
            FfiConverterTypeAuthUser.allocationSize(value.`user`)
            + FfiConverterTypeAuthTokens.allocationSize(value.`tokens`)
    )

    override fun write(value: AuthExchange, buf: ByteBuffer) {
            FfiConverterTypeAuthUser.write(value.`user`, buf)
            FfiConverterTypeAuthTokens.write(value.`tokens`, buf)
    }
}
