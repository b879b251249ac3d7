/*
 * Passes VisualListener values across the boundary as 64-bit handles, choosing between a
 * Rust-backed wrapper and a Kotlin object held in handleMap.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualListener: FfiConverter<VisualListener, Long> {
    internal val handleMap = UniffiHandleMap<VisualListener>()

    override fun lower(value: VisualListener): Long {
        if (value is VisualListenerImpl) {
            // A Rust-backed listener hands over a cloned handle, so this wrapper keeps its own.
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun lift(value: Long): VisualListener {
        // Handles with the lowest bit clear belong to objects implemented on the Rust side
        return if ((value and 1L) == 0L) {
            VisualListenerImpl(UniffiWithHandle, value)
        } else {
            // Odd handles name Kotlin objects stored by lower, and the entry is taken out of
            // handleMap as it is returned.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): VisualListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: VisualListener) = 8UL

    override fun write(value: VisualListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
