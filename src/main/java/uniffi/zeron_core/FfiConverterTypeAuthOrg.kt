/*
 * Converts an AuthOrg to and from a ByteBuffer as three strings in a fixed order: id,
 * organizationId, name. The buffer carries no field names, so read, write and allocationSize must
 * all walk the fields in this same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeAuthOrg : FfiConverterRustBuffer<AuthOrg> {
    override fun read(buf: ByteBuffer): AuthOrg {
        return AuthOrg(
            id =
                FfiConverterString.read(
                    buf,
                ),
            organizationId =
                FfiConverterString.read(
                    buf,
                ),
            name =
                FfiConverterString.read(
                    buf,
                ),
        )
    }

    /**
     * Adds up the three string sizes, so a caller can size a buffer before calling write.
     */
    override fun allocationSize(value: AuthOrg) = (
        FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.organizationId) +
            FfiConverterString.allocationSize(value.name)
    )

    override fun write(
        value: AuthOrg,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.organizationId, buf)
        FfiConverterString.write(value.name, buf)
    }
}
