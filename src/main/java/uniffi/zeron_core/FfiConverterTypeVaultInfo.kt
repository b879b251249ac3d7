/*
 * Serializes VaultInfo as an availability flag, a sequence of VaultConnectionInfo entries and an
 * optional install URL string.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVaultInfo: FfiConverterRustBuffer<VaultInfo> {
    override fun read(buf: ByteBuffer): VaultInfo {
        return VaultInfo(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeVaultConnectionInfo.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: VaultInfo) = (
            FfiConverterBoolean.allocationSize(value.available) +
            FfiConverterSequenceTypeVaultConnectionInfo.allocationSize(value.connections) +
            FfiConverterOptionalString.allocationSize(value.githubInstallUrl)
    )

    override fun write(value: VaultInfo, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.available, buf)
            // This is the nested list of VaultConnectionInfo. read and allocationSize use the same
            // sequence converter, so all three methods stay in step on this field.
            FfiConverterSequenceTypeVaultConnectionInfo.write(value.connections, buf)
            FfiConverterOptionalString.write(value.githubInstallUrl, buf)
    }
}
