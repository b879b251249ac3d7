/*
 * Serializes UserImage as a path string, a name string and an optional appshot label, each handled
 * by that field's own converter.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeUserImage: FfiConverterRustBuffer<UserImage> {
    /**
     * Fields are read by position, so the constructor arguments must follow write's order.
     * Swapping path and name would quietly exchange them, because both are strings.
     */
    override fun read(buf: ByteBuffer): UserImage {
        return UserImage(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeAppshotLabel.read(buf),
        )
    }

    override fun allocationSize(value: UserImage) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterOptionalTypeAppshotLabel.allocationSize(value.appshot)
    )

    override fun write(value: UserImage, buf: ByteBuffer) {
            FfiConverterString.write(value.path, buf)
            FfiConverterString.write(value.name, buf)
            FfiConverterOptionalTypeAppshotLabel.write(value.appshot, buf)
    }
}
