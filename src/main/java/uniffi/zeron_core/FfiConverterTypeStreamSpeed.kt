/*
 * Encodes a StreamSpeed as a four-byte int holding its ordinal plus one. read maps that int back,
 * so 1 is the first constant, and it rejects 0 or any value past the last constant.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeStreamSpeed: FfiConverterRustBuffer<StreamSpeed> {
    override fun read(buf: ByteBuffer) = try {
        StreamSpeed.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StreamSpeed) = 4UL

    override fun write(value: StreamSpeed, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
