/*
 * Encodes WallpaperEffect as a 4-byte int equal to its ordinal plus one, and decodes by
 * subtracting one before indexing values().
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeWallpaperEffect: FfiConverterRustBuffer<WallpaperEffect> {
    /**
     * A stored 0 becomes index -1 and fails with a RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        WallpaperEffect.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: WallpaperEffect) = 4UL

    override fun write(value: WallpaperEffect, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
