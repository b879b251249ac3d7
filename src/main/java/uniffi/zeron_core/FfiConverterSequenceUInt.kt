/*
 * Converts a list of UInt values to and from a buffer as a 4-byte count followed by each value in
 * list order, each encoded by FfiConverterUInt.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceUInt: FfiConverterRustBuffer<List<UInt>> {
    override fun read(buf: ByteBuffer): List<UInt> {
        val len = buf.getInt()
        // A negative count read from the buffer makes the List constructor throw
        // IllegalArgumentException.
        return List<UInt>(len) {
            FfiConverterUInt.read(buf)
        }
    }

    override fun allocationSize(value: List<UInt>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterUInt.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UInt>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterUInt.write(it, buf)
        }
    }
}
