package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeGithubConnectInfo: FfiConverterRustBuffer<GithubConnectInfo> {
    override fun read(buf: ByteBuffer): GithubConnectInfo {
        return GithubConnectInfo(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sums the per-field sizes. Because write emits these same three fields, any field added to
     * write needs a matching term here.
     */
    override fun allocationSize(value: GithubConnectInfo) = (
            FfiConverterString.allocationSize(value.`state`) +
            FfiConverterOptionalString.allocationSize(value.`account`) +
            FfiConverterOptionalString.allocationSize(value.`error`)
    )

    override fun write(value: GithubConnectInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`state`, buf)
        FfiConverterOptionalString.write(value.`account`, buf)
        FfiConverterOptionalString.write(value.`error`, buf)
    }
}
