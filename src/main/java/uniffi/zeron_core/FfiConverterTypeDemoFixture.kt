/*
 * Encodes a DemoFixture as a four-byte integer equal to its ordinal plus one; read subtracts one
 * again, and it rejects integers outside the enum's range.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeDemoFixture: FfiConverterRustBuffer<DemoFixture> {
    override fun read(buf: ByteBuffer) = try {
        DemoFixture.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DemoFixture) = 4UL

    override fun write(value: DemoFixture, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
