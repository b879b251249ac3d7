package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeLayoutListener: FfiConverter<LayoutListener, Long> {
    internal val handleMap = UniffiHandleMap<LayoutListener>()

    /**
     * Native-backed listeners pass on a clone of their handle. Other implementations are stored in
     * the map under a new handle.
     */
    override fun lower(value: LayoutListener): Long {
        if (value is LayoutListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    // A clear low bit marks a handle owned by the native side; otherwise the
    // handle refers to a Kotlin listener stored in the handle map.
    override fun lift(value: Long): LayoutListener {
        return if (value and 1L == 0L) {
            LayoutListenerImpl(UniffiWithHandle, value)
        } else {
            // This removes rather than looks up, so each stored handle can be lifted only once.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): LayoutListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: LayoutListener) = 8UL

    override fun write(value: LayoutListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
