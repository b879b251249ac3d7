/*
 * Serializes lists of ModelOption for the FFI buffer as a leading Int size plus each element's
 * encoding, with FfiConverterTypeModelOption handling every element.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModelOption: FfiConverterRustBuffer<List<ModelOption>> {
    override fun write(value: List<ModelOption>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeModelOption.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<ModelOption> {
        val len = buf.getInt()
        return List<ModelOption>(len) {
            FfiConverterTypeModelOption.read(buf)
        }
    }

    override fun allocationSize(value: List<ModelOption>): ULong {
        // The 4 bytes cover the Int written by putInt, so two elements of 10 bytes each give 4 +
        // 20 = 24.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeModelOption.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
