/*
 * Maps UploadProgress objects to Long handles and back. lower reuses an UploadProgressImpl's own
 * cloned handle and stores any other implementation in handleMap, and read and write carry that
 * same handle through a ByteBuffer.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeUploadProgress : FfiConverter<UploadProgress, Long> {
    internal val handleMap = UniffiHandleMap<UploadProgress>()

    override fun lower(value: UploadProgress): Long {
        if (value is UploadProgressImpl) { return value.uniffiCloneHandle() }
        return handleMap.insert(value)
    }

    override fun lift(value: Long): UploadProgress {
        // Handles with the low bit clear belong to Rust objects; the others are kept in handleMap.
        if ((value and 1.toLong()) == 0.toLong()) { return UploadProgressImpl(UniffiWithHandle, value) }
        return handleMap.remove(value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    /**
     * The size is fixed at 8 bytes because every value is written as a single Long handle.
     */
    override fun allocationSize(value: UploadProgress) = 8UL

    override fun write(value: UploadProgress, buf: ByteBuffer) { buf.putLong(lower(value)) }
}
