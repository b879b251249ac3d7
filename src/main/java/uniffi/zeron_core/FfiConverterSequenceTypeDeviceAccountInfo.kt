/*
 * Serializes lists of DeviceAccountInfo as a 4-byte Int length prefix followed by the encoded
 * elements in list order. Each method delegates the element work to
 * FfiConverterTypeDeviceAccountInfo.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterSequenceTypeDeviceAccountInfo : FfiConverterRustBuffer<List<DeviceAccountInfo>> {
    override fun read(buf: ByteBuffer): List<DeviceAccountInfo> {
        val len = buf.getInt()
        // Reading stops after exactly len elements, leaving the buffer positioned just past the
        // list. A count of 0 yields an empty list.
        return List<DeviceAccountInfo>(len) {
            FfiConverterTypeDeviceAccountInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<DeviceAccountInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDeviceAccountInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DeviceAccountInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDeviceAccountInfo.write(it, buf)
        }
    }
}
