/*
 * Converts a ProviderLoginInfo to and from a byte buffer as two strings, loginId then url. read
 * and write must keep this order, and allocationSize adds the two string sizes so the buffer can
 * be sized before writing.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeProviderLoginInfo: FfiConverterRustBuffer<ProviderLoginInfo> {
    override fun read(buf: ByteBuffer): ProviderLoginInfo {
        return ProviderLoginInfo(
            loginId = FfiConverterString.read(buf),
            url = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ProviderLoginInfo) = (
            FfiConverterString.allocationSize(value.loginId) +
            FfiConverterString.allocationSize(value.url)
    )

    override fun write(value: ProviderLoginInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.loginId, buf)
            FfiConverterString.write(value.url, buf)
    }
}
