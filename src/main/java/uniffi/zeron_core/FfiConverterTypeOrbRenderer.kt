/*
 * Passes an OrbRenderer across the FFI as an 8-byte Long handle. Lowering takes a cloned handle
 * from the object, and lifting wraps a received handle in a new OrbRenderer; read and write reuse
 * these two steps for buffers.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeOrbRenderer: FfiConverter<OrbRenderer, Long> {
    override fun lift(value: Long): OrbRenderer {
        return OrbRenderer(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lower(value: OrbRenderer): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: OrbRenderer) = 8UL

    override fun write(value: OrbRenderer, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
