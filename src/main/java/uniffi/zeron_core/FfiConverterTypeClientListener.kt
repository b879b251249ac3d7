package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeClientListener : FfiConverter<ClientListener, Long> {
    internal val handleMap = UniffiHandleMap<ClientListener>()

    /**
     * Rust-backed listeners pass on a copy of their own handle. Kotlin implementations go into
     * handleMap, and the handle it returns is what crosses over.
     */
    override fun lower(value: ClientListener) = if (value is ClientListenerImpl) {
        value.uniffiCloneHandle()
    } else {
        handleMap.insert(value)
    }

    // Handles with the low bit clear come from Rust; the rest are Kotlin callbacks in the handle map.
    override fun lift(value: Long): ClientListener = if (value and 1L == 0L) {
        ClientListenerImpl(UniffiWithHandle, value)
    } else {
        // Lifting a Kotlin callback handle takes it back out of handleMap, rather than wrapping it
        // as a Rust object.
        handleMap.remove(value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: ClientListener) = 8UL

    override fun write(value: ClientListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
