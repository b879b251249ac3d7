/*
 * Converts a ConnectivityState to and from a 4-byte int in a buffer, storing its ordinal plus one.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeConnectivityState: FfiConverterRustBuffer<ConnectivityState> {
    override fun read(buf: ByteBuffer) = try {
        // Wire value 1 maps to ordinal 0, so a 0 or any value past the last constant throws.
        ConnectivityState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConnectivityState) = 4UL

    override fun write(value: ConnectivityState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
