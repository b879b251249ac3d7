/*
 * Encodes an AuthUser as a required id string followed by three optional strings for email, first
 * name and last name, and decodes them in that order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeAuthUser : FfiConverterRustBuffer<AuthUser> {
    override fun read(buf: ByteBuffer): AuthUser {
        return AuthUser(
            id =
                FfiConverterString.read(
                    buf,
                ),
            email =
                FfiConverterOptionalString.read(
                    buf,
                ),
            firstName =
                FfiConverterOptionalString.read(
                    buf,
                ),
            lastName =
                FfiConverterOptionalString.read(
                    buf,
                ),
        )
    }

    /**
     * Each field is sized by the same converter that write uses for it, so the total matches what
     * write puts in the buffer.
     */
    override fun allocationSize(value: AuthUser) = (
        FfiConverterString.allocationSize(value.id) +
            FfiConverterOptionalString.allocationSize(value.email) +
            FfiConverterOptionalString.allocationSize(value.firstName) +
            FfiConverterOptionalString.allocationSize(value.lastName)
    )

    override fun write(
        value: AuthUser,
        buf: ByteBuffer,
    ) {
        // The order here must match read: id, then email, firstName and lastName; a mismatch would
        // hand one field's text to another.
        FfiConverterString.write(value.id, buf)
        FfiConverterOptionalString.write(value.email, buf)
        FfiConverterOptionalString.write(value.firstName, buf)
        FfiConverterOptionalString.write(value.lastName, buf)
    }
}
