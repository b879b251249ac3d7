/*
 * Serializes a nullable PullRequest with a one-byte tag that says whether
 * FfiConverterTypePullRequest's encoding follows, and reads it back by the same rule.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypePullRequest: FfiConverterRustBuffer<PullRequest?> {
    override fun read(buf: ByteBuffer): PullRequest? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePullRequest.read(buf)
    }

    override fun allocationSize(value: PullRequest?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePullRequest.allocationSize(value)
        }
    }

    /**
     * Null writes only 0, while a value writes 1 first, matching the zero check in read.
     */
    override fun write(value: PullRequest?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePullRequest.write(value, buf)
        }
    }
}
