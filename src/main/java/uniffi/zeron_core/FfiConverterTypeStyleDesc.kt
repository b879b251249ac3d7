/*
 * Converts a StyleDesc to and from a ByteBuffer, passing the UShort id, the FaceRole, the Float
 * size and the ligatures flag to their own converters in one fixed order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeStyleDesc: FfiConverterRustBuffer<StyleDesc> {
    override fun read(buf: ByteBuffer): StyleDesc {
        return StyleDesc(
            id = FfiConverterUShort.read(buf),
            face = FfiConverterTypeFaceRole.read(buf),
            size = FfiConverterFloat.read(buf),
            ligatures = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: StyleDesc) = (
            FfiConverterUShort.allocationSize(value.id) +
            FfiConverterTypeFaceRole.allocationSize(value.face) +
            FfiConverterFloat.allocationSize(value.size) +
            FfiConverterBoolean.allocationSize(value.ligatures)
    )

    /**
     * The field order must match read, since the bytes carry no field names. allocationSize adds
     * up the same four sizes, so the buffer fits.
     */
    override fun write(value: StyleDesc, buf: ByteBuffer) {
        FfiConverterUShort.write(value.id, buf)
        FfiConverterTypeFaceRole.write(value.face, buf)
        FfiConverterFloat.write(value.size, buf)
        FfiConverterBoolean.write(value.ligatures, buf)
    }
}
