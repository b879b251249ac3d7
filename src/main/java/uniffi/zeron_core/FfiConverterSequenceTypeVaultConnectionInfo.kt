/*
 * Encodes a List<VaultConnectionInfo> as a 4-byte count followed by the elements, each handled by
 * FfiConverterTypeVaultConnectionInfo; read and write walk the elements in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVaultConnectionInfo: FfiConverterRustBuffer<List<VaultConnectionInfo>> {
    override fun read(buf: ByteBuffer): List<VaultConnectionInfo> {
        val len = buf.getInt()
        return List<VaultConnectionInfo>(len) {
            FfiConverterTypeVaultConnectionInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<VaultConnectionInfo>): ULong {
        val sizeForLength = 4UL
        // Adds up the per-element sizes; for example, two items of 10 and 6 bytes give 4 + 16 =
        // 22.
        val sizeForItems = value.map { FfiConverterTypeVaultConnectionInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VaultConnectionInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVaultConnectionInfo.write(it, buf)
        }
    }
}
