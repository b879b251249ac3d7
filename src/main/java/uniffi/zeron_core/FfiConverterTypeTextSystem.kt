/*
 * Moves a TextSystem across the boundary as a Long handle; lower returns a cloned handle, so the
 * caller's object keeps its own, and read and write use a fixed eight bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeTextSystem: FfiConverter<TextSystem, Long> {
    override fun lower(value: TextSystem): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): TextSystem {
        return TextSystem(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: TextSystem) = 8UL

    override fun write(value: TextSystem, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
