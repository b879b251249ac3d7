/*
 * Converts a list of ModelInfo to and from a buffer as an Int count followed by every element,
 * each written or read by FfiConverterTypeModelInfo in list order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModelInfo: FfiConverterRustBuffer<List<ModelInfo>> {
    override fun write(value: List<ModelInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeModelInfo.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<ModelInfo> {
        val len = buf.getInt()
        // The List init lambda runs once per index, in order, and each call moves buf past one
        // element.
        return List<ModelInfo>(len) {
            FfiConverterTypeModelInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ModelInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeModelInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
