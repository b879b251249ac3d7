/*
 * Passes VoiceSessionListener objects across the boundary as 64-bit handles, carried by read and
 * write as an 8-byte long. lower clones the native handle of a VoiceSessionListenerImpl and
 * registers any other implementation in handleMap; lift tells the two apart by parity.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceSessionListener : FfiConverter<VoiceSessionListener, Long> {
    internal val handleMap = UniffiHandleMap<VoiceSessionListener>()

    override fun lower(value: VoiceSessionListener): Long {
        if (value is VoiceSessionListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    // Even handles wrap a native object; odd handles refer to a local listener in the handle map.
    override fun lift(value: Long): VoiceSessionListener {
        // Tests the low bit: for example, 4 is even and wraps a native object, while 5 is odd and
        // is resolved through handleMap.
        return if ((value and 1.toLong()) == 0.toLong()) {
            VoiceSessionListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: VoiceSessionListener) = 8UL

    override fun write(value: VoiceSessionListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
