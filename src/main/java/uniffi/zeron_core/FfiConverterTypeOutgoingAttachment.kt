/*
 * Serializes an OutgoingAttachment to and from a byte buffer as name, then mimeType, then data,
 * each through its own field converter. read, allocationSize and write must keep this one field
 * order, or every later field is read from the wrong bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeOutgoingAttachment : FfiConverterRustBuffer<OutgoingAttachment> {
    override fun read(buf: ByteBuffer): OutgoingAttachment =
        OutgoingAttachment(
            name = FfiConverterString.read(buf),
            mimeType = FfiConverterString.read(buf),
            data = FfiConverterByteArray.read(buf),
        )

    override fun allocationSize(value: OutgoingAttachment) =
        FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.mimeType) +
            FfiConverterByteArray.allocationSize(value.data)

    override fun write(value: OutgoingAttachment, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.mimeType, buf)
        FfiConverterByteArray.write(value.data, buf)
    }
}
