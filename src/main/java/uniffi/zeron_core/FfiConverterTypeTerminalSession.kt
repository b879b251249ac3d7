/*
 * Passes a TerminalSession across the boundary as a Long handle: lower hands out a clone of the
 * object's handle, lift wraps a handle in a new TerminalSession, and read and write move that
 * handle as eight bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTerminalSession: FfiConverter<TerminalSession, Long> {
    override fun lower(value: TerminalSession): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): TerminalSession {
        return TerminalSession(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: TerminalSession) = 8UL

    override fun write(value: TerminalSession, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
