/*
 * Passes TerminalListener objects across the FFI as 64-bit handles, written to the buffer as 8
 * bytes. lower clones the handle of a TerminalListenerImpl and stores any other listener in
 * handleMap.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

// Foreign implementation, internal only

public object FfiConverterTypeTerminalListener: FfiConverter<TerminalListener, Long> {
    internal val handleMap = UniffiHandleMap<TerminalListener>()

    override fun lower(value: TerminalListener): Long {
        if (value is TerminalListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): TerminalListener {
        // Even handles are wrapped in a new TerminalListenerImpl, and odd ones are looked up
        // through handleMap.remove.
        if ((1L and value) == 0L) {
            return TerminalListenerImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }

    }

    override fun read(buf: ByteBuffer): TerminalListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TerminalListener) = 8UL

    override fun write(value: TerminalListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
