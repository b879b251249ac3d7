/*
 * Passes an Int unchanged across the boundary and stores it in a buffer as four bytes in the
 * buffer's byte order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterInt : FfiConverter<Int, Int> {
    override fun lift(value: Int): Int = value

    override fun read(buf: ByteBuffer): Int = lift(buf.getInt())

    override fun lower(value: Int): Int = value

    override fun allocationSize(value: Int) = 4UL

    override fun write(value: Int, buf: ByteBuffer) {
        buf.putInt(lower(value))
    }
}
