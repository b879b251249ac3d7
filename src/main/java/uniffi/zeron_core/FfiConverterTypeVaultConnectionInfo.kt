/*
 * Serializes VaultConnectionInfo to a ByteBuffer through the per-type converters, in this order:
 * provider, optional account, needsReconnect, the accounts count, then hasActive.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVaultConnectionInfo: FfiConverterRustBuffer<VaultConnectionInfo> {
    /**
     * The field order must mirror write exactly. The two booleans sit on either side of the UInt,
     * so misplacing one would shift every later read.
     */
    override fun read(buf: ByteBuffer): VaultConnectionInfo {
        return VaultConnectionInfo(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: VaultConnectionInfo) = (
            FfiConverterString.allocationSize(value.provider) +
            FfiConverterOptionalString.allocationSize(value.account) +
            FfiConverterBoolean.allocationSize(value.needsReconnect) +
            FfiConverterUInt.allocationSize(value.accounts) +
            FfiConverterBoolean.allocationSize(value.hasActive)
    )

    override fun write(value: VaultConnectionInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.provider, buf)
            FfiConverterOptionalString.write(value.account, buf)
            FfiConverterBoolean.write(value.needsReconnect, buf)
            // accounts goes through the unsigned 32-bit converter, which matches the UInt read in
            // read.
            FfiConverterUInt.write(value.accounts, buf)
            FfiConverterBoolean.write(value.hasActive, buf)
    }
}
