/*
 * Passes CoreClient objects as 64-bit handles. lower clones the object's handle, lift wraps a
 * handle in a new CoreClient, and buffers carry the handle as 8 bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeCoreClient: FfiConverter<CoreClient, Long> {
    override fun lower(value: CoreClient): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CoreClient = CoreClient(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CoreClient = lift(buf.getLong())

    override fun allocationSize(value: CoreClient): ULong = 8UL

    override fun write(value: CoreClient, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
