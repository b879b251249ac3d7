package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeGithubDeviceFlowInfo: FfiConverterRustBuffer<GithubDeviceFlowInfo> {
    override fun read(buf: ByteBuffer): GithubDeviceFlowInfo {
        // The three strings are read positionally: the first becomes flowId, the second userCode
        // and the third verificationUri. Reordering them here without changing write would mix
        // them up with no type error to catch it.
        return GithubDeviceFlowInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: GithubDeviceFlowInfo) = (
            FfiConverterString.allocationSize(value.`flowId`) +
            FfiConverterString.allocationSize(value.`userCode`) +
            FfiConverterString.allocationSize(value.`verificationUri`) +
            FfiConverterULong.allocationSize(value.`intervalSecs`) +
            FfiConverterLong.allocationSize(value.`expiresAtMs`)
    )

    override fun write(value: GithubDeviceFlowInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`flowId`, buf)
        FfiConverterString.write(value.`userCode`, buf)
        FfiConverterString.write(value.`verificationUri`, buf)
        FfiConverterULong.write(value.`intervalSecs`, buf)
        FfiConverterLong.write(value.`expiresAtMs`, buf)
    }
}
