/*
 * Converts VoiceMediaListener callbacks to and from 64-bit handles, telling Rust-backed objects
 * apart from Kotlin implementations that are kept in handleMap.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceMediaListener: FfiConverter<VoiceMediaListener, Long> {
    /**
     * Holds Kotlin-implemented listeners while their handle is in use elsewhere, and lift removes
     * each entry again.
     */
    internal val handleMap = UniffiHandleMap<VoiceMediaListener>()

    override fun lower(value: VoiceMediaListener): Long {
        // A Rust-backed VoiceMediaListenerImpl passes on a cloned handle of its own. Any other
        // implementation is inserted into the map and gets a new handle.
        return if (value is VoiceMediaListenerImpl) { value.uniffiCloneHandle() } else { handleMap.insert(value) }
    }

    override fun lift(value: Long): VoiceMediaListener {
        // Even handles belong to Rust-side objects, odd ones to listeners registered from Kotlin
        if (value and 1.toLong() == 0.toLong()) {
            return VoiceMediaListenerImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: VoiceMediaListener) = 8UL

    override fun write(value: VoiceMediaListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
