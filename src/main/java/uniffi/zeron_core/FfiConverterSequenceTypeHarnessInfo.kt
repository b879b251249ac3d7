/*
 * Turns List<HarnessInfo> into a length-prefixed byte sequence and back, with each element
 * delegated in turn to FfiConverterTypeHarnessInfo.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeHarnessInfo: FfiConverterRustBuffer<List<HarnessInfo>> {

    override fun read(buf: ByteBuffer): List<HarnessInfo> {
        val len = buf.getInt()
        return List<HarnessInfo>(len) {
            FfiConverterTypeHarnessInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<HarnessInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeHarnessInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<HarnessInfo>, buf: ByteBuffer) {
        // The count goes first because read needs it to know how many elements follow, and the
        // caller should reserve allocationSize bytes before writing.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeHarnessInfo.write(it, buf)
        }
    }
}
