/*
 * Passes a Float across the boundary unchanged; in a buffer it takes exactly four bytes, so
 * allocationSize is exact.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterFloat : FfiConverter<Float, Float> {
    override fun lift(value: Float): Float = value

    override fun read(buf: ByteBuffer): Float = lift(buf.getFloat())

    override fun lower(value: Float): Float = value

    override fun allocationSize(value: Float) = 4UL

    override fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(lower(value))
    }
}
