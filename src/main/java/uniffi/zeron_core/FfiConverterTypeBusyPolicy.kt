/*
 * Writes a BusyPolicy as its ordinal plus one in 4 bytes and reads it back by subtracting one.
 * Reordering the enum's constants would change what every stored number means.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeBusyPolicy: FfiConverterRustBuffer<BusyPolicy> {
    // Enum values are written 1-based
    override fun read(buf: ByteBuffer) = try {
        BusyPolicy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: BusyPolicy) = 4UL

    override fun write(value: BusyPolicy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
