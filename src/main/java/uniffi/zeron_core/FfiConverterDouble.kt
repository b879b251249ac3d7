/*
 * Passes a Double across the boundary unchanged and stores it in a buffer as exactly eight bytes,
 * so allocationSize is exact.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterDouble : FfiConverter<Double, Double> {
    override fun lift(value: Double): Double = value

    override fun read(buf: ByteBuffer): Double = lift(buf.getDouble())

    override fun lower(value: Double): Double = value

    override fun allocationSize(value: Double) = 8UL

    override fun write(value: Double, buf: ByteBuffer) {
        buf.putDouble(lower(value))
    }
}
