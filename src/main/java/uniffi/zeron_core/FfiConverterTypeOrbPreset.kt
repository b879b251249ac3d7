/*
 * Stores an OrbPreset in a RustBuffer as a 4-byte integer, which makes its allocation size the
 * constant 4.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeOrbPreset: FfiConverterRustBuffer<OrbPreset> {
    // Enum variants are encoded as 1-based ordinals.
    override fun read(buf: ByteBuffer) = try {
        OrbPreset.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: OrbPreset) = 4UL

    override fun write(value: OrbPreset, buf: ByteBuffer) {
        // The first variant, ordinal 0, is written as 1, which matches the subtraction of one in
        // read.
        buf.putInt(value.ordinal + 1)
    }
}
