/*
 * Passes a Long unchanged across the boundary; inside a buffer it occupies eight bytes in the
 * buffer's own byte order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterLong : FfiConverter<Long, Long> {
    override fun lift(value: Long): Long = value

    override fun read(buf: ByteBuffer): Long = lift(buf.getLong())

    override fun lower(value: Long): Long = value

    override fun allocationSize(value: Long) = 8UL

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
