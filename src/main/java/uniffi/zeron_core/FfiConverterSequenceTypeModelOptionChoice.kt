/*
 * Writes and reads a list of ModelOptionChoice as an Int count followed by each choice, encoded by
 * FfiConverterTypeModelOptionChoice, while allocationSize gives the byte length that write will
 * use.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModelOptionChoice: FfiConverterRustBuffer<List<ModelOptionChoice>> {
    override fun write(value: List<ModelOptionChoice>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeModelOptionChoice.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<ModelOptionChoice> {
        // An empty list is stored as a count of zero alone, and read then returns an empty list.
        val len = buf.getInt()
        return List<ModelOptionChoice>(len) {
            FfiConverterTypeModelOptionChoice.read(buf)
        }
    }

    override fun allocationSize(value: List<ModelOptionChoice>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeModelOptionChoice.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
