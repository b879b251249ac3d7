/*
 * Adds null support to FfiConverterTypeGithubConnectInfo by putting a byte before each value: 0
 * means absent and nothing follows, while 1 means the encoded record comes next.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeGithubConnectInfo: FfiConverterRustBuffer<GithubConnectInfo?> {
    override fun read(buf: ByteBuffer): GithubConnectInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeGithubConnectInfo.read(buf)
    }

    override fun allocationSize(value: GithubConnectInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeGithubConnectInfo.allocationSize(value)
        }
    }

    /**
     * Writing the tag before the record keeps write in step with read, which checks the tag first.
     */
    override fun write(value: GithubConnectInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeGithubConnectInfo.write(value, buf)
        }
    }
}
