/*
 * Maps Kotlin UShort to the signed Short passed natively and to two buffer bytes, keeping the
 * bits, so 65535 lowers to -1 and lifts back.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterUShort : FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort = value.toUShort()

    override fun read(buf: ByteBuffer): UShort = lift(buf.getShort())

    override fun lower(value: UShort): Short = value.toShort()

    override fun allocationSize(value: UShort) = 2UL

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(lower(value))
    }
}
