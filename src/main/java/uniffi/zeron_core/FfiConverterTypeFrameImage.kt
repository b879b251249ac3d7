/*
 * Moves a FrameImage between its Kotlin form and a flat byte buffer: width, then height, then the
 * bgra bytes, in that fixed order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeFrameImage: FfiConverterRustBuffer<FrameImage> {
    /**
     * Builds the record from positional arguments, so each read must line up with both the
     * constructor's parameter order and write's order.
     */
    override fun read(buf: ByteBuffer): FrameImage {
        return FrameImage(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: FrameImage) = (
            FfiConverterUInt.allocationSize(value.`width`) +
            FfiConverterUInt.allocationSize(value.`height`) +
            FfiConverterByteArray.allocationSize(value.`bgra`)
    )

    override fun write(value: FrameImage, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`width`, buf)
        FfiConverterUInt.write(value.`height`, buf)
        FfiConverterByteArray.write(value.`bgra`, buf)
    }
}
