/*
 * Converts between Kotlin UByte and the signed Byte used on the native side by keeping the same 8
 * bits, so 200 travels as -56 and lifts back to 200.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterUByte : FfiConverter<UByte, Byte> {
    override fun lift(value: Byte): UByte = value.toUByte()

    override fun read(buf: ByteBuffer): UByte = lift(buf.get())

    override fun lower(value: UByte): Byte = value.toByte()

    override fun allocationSize(value: UByte) = 1UL

    override fun write(value: UByte, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
