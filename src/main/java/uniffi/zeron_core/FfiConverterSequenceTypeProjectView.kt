/*
 * Handles List<ProjectView> in the FFI buffer: write puts the size as an Int and then each view
 * through FfiConverterTypeProjectView, and read rebuilds the list from that count.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeProjectView: FfiConverterRustBuffer<List<ProjectView>> {
    override fun write(value: List<ProjectView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeProjectView.write(it, buf)
        }
    }

    override fun read(buf: ByteBuffer): List<ProjectView> {
        val len = buf.getInt()
        return List<ProjectView>(len) {
            FfiConverterTypeProjectView.read(buf)
        }
    }

    override fun allocationSize(value: List<ProjectView>): ULong {
        val sizeForLength = 4UL
        // Each view's size comes from its own converter, and the sizes are added as ULong.
        val sizeForItems = value.map { FfiConverterTypeProjectView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }
}
