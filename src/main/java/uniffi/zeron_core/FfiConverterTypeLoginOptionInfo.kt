/*
 * Serializes a LoginOptionInfo record to and from RustBuffer bytes by handing each field to its
 * own converter: an optional provider string, then the label, firstTitle and moreTitle strings.
 * The buffer carries no field tags, so read, write and allocationSize must visit the fields in
 * this same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeLoginOptionInfo: FfiConverterRustBuffer<LoginOptionInfo> {
    override fun read(buf: ByteBuffer): LoginOptionInfo {
        return LoginOptionInfo(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of the four per-field sizes that write emits.
     */
    override fun allocationSize(value: LoginOptionInfo) = (
            FfiConverterOptionalString.allocationSize(value.`provider`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterString.allocationSize(value.`firstTitle`) +
            FfiConverterString.allocationSize(value.`moreTitle`)
    )

    override fun write(value: LoginOptionInfo, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`provider`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterString.write(value.`firstTitle`, buf)
            FfiConverterString.write(value.`moreTitle`, buf)
    }
}
