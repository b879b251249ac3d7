/*
 * Encodes a QueueEditLease as four strings, rowId, leaseId, text and baseTextHash, followed by the
 * signed long expiresAtMs. It decodes them in that same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeQueueEditLease: FfiConverterRustBuffer<QueueEditLease> {
    override fun read(buf: ByteBuffer): QueueEditLease {
        return QueueEditLease(
            rowId = FfiConverterString.read(buf),
            leaseId = FfiConverterString.read(buf),
            text = FfiConverterString.read(buf),
            baseTextHash = FfiConverterString.read(buf),
            expiresAtMs = FfiConverterLong.read(buf),
        )
    }

    /**
     * Each size comes from the same converter that write uses for that field, so the reserved
     * space matches what is written.
     */
    override fun allocationSize(value: QueueEditLease) = (
            FfiConverterString.allocationSize(value.rowId) +
            FfiConverterString.allocationSize(value.leaseId) +
            FfiConverterString.allocationSize(value.text) +
            FfiConverterString.allocationSize(value.baseTextHash) +
            FfiConverterLong.allocationSize(value.expiresAtMs)
    )

    /**
     * The write order mirrors read. Changing one without the other would misalign every following
     * field in the buffer, ending with expiresAtMs.
     */
    override fun write(value: QueueEditLease, buf: ByteBuffer) {
            FfiConverterString.write(value.rowId, buf)
            FfiConverterString.write(value.leaseId, buf)
            FfiConverterString.write(value.text, buf)
            FfiConverterString.write(value.baseTextHash, buf)
            FfiConverterLong.write(value.expiresAtMs, buf)
    }
}
