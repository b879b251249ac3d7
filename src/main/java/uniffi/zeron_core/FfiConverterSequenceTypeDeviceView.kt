/*
 * Converts lists of DeviceView to and from an Int count followed by each view's encoding, relying
 * on FfiConverterTypeDeviceView for the elements.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeDeviceView : FfiConverterRustBuffer<List<DeviceView>> {
    override fun read(buf: ByteBuffer): List<DeviceView> {
        val len = buf.getInt()
        return List<DeviceView>(len) {
            FfiConverterTypeDeviceView.read(buf)
        }
    }

    override fun allocationSize(value: List<DeviceView>): ULong {
        // Covers the Int written by putInt. An empty list therefore encodes to 4 bytes containing
        // only a zero count.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDeviceView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DeviceView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDeviceView.write(it, buf)
        }
    }
}
