/*
 * Encodes a FaceData record as its role, handled by the FaceRole converter, followed by the byte
 * array, and decodes them in that same order. allocationSize adds the two parts so a buffer can be
 * sized before write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFaceData: FfiConverterRustBuffer<FaceData> {
    override fun read(buf: ByteBuffer): FaceData {
        return FaceData(
            FfiConverterTypeFaceRole.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: FaceData) = (
            FfiConverterTypeFaceRole.allocationSize(value.`role`) +
            FfiConverterByteArray.allocationSize(value.`bytes`)
    )

    override fun write(value: FaceData, buf: ByteBuffer) {
        FfiConverterTypeFaceRole.write(value.`role`, buf)
        FfiConverterByteArray.write(value.`bytes`, buf)
    }
}
