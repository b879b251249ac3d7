/*
 * Passes PlatformMeasurer objects across the boundary as 64-bit handles, and uses the low bit to
 * tell the two kinds of handle apart.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypePlatformMeasurer: FfiConverter<PlatformMeasurer, Long> {
    internal val handleMap = UniffiHandleMap<PlatformMeasurer>()

    /**
     * A PlatformMeasurerImpl already wraps a handle and passes a cloned one. Any other
     * implementation is stored in handleMap and sent as its map handle.
     */
    override fun lower(value: PlatformMeasurer): Long {
        if (value is PlatformMeasurerImpl) {
            return value.uniffiCloneHandle()
        }
        val handle = handleMap.insert(value)
        // Handles from the map have the lowest bit set, see lift
        return handle
    }

    /**
     * An even value is wrapped in a new PlatformMeasurerImpl, and an odd value is resolved through
     * handleMap.remove.
     */
    override fun lift(value: Long): PlatformMeasurer {
        if (value and 1.toLong() == 0.toLong()) {
            return PlatformMeasurerImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): PlatformMeasurer = lift(buf.getLong())

    override fun allocationSize(value: PlatformMeasurer) = 8UL

    override fun write(value: PlatformMeasurer, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
