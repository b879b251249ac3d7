package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeGithubRepoInfo: FfiConverterRustBuffer<GithubRepoInfo> {
    override fun read(buf: ByteBuffer): GithubRepoInfo {
        return GithubRepoInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: GithubRepoInfo) = (
            FfiConverterString.allocationSize(value.`fullName`) +
            FfiConverterString.allocationSize(value.`defaultBranch`) +
            FfiConverterBoolean.allocationSize(value.`private`) +
            FfiConverterOptionalString.allocationSize(value.`description`) +
            FfiConverterLong.allocationSize(value.`pushedAtMs`)
    )

    /**
     * fullName and defaultBranch are both plain strings, so their order here must match read's
     * first two arguments or the values swap unnoticed.
     */
    override fun write(value: GithubRepoInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`fullName`, buf)
        FfiConverterString.write(value.`defaultBranch`, buf)
        FfiConverterBoolean.write(value.`private`, buf)
        FfiConverterOptionalString.write(value.`description`, buf)
        FfiConverterLong.write(value.`pushedAtMs`, buf)
    }
}
