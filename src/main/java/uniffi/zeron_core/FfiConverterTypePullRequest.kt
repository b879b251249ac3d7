/*
 * Serializes a PullRequest field by field into a byte buffer and back. Each field goes through its
 * own converter: strings, an unsigned long number, and the state enum through
 * FfiConverterTypePullRequestState.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypePullRequest: FfiConverterRustBuffer<PullRequest> {
    /**
     * Fields are read in exactly the order write emits them. Swapping any two would shift every
     * later field and misparse the record.
     */
    override fun read(buf: ByteBuffer): PullRequest {
        return PullRequest(
            provider = FfiConverterString.read(buf),
            number = FfiConverterULong.read(buf),
            title = FfiConverterString.read(buf),
            url = FfiConverterString.read(buf),
            state = FfiConverterTypePullRequestState.read(buf),
            baseRef = FfiConverterString.read(buf),
            headRef = FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of the seven per-field sizes, so adding a field means updating read,
     * write and this method together.
     */
    override fun allocationSize(value: PullRequest) = (
            FfiConverterString.allocationSize(value.provider) +
            FfiConverterULong.allocationSize(value.number) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterString.allocationSize(value.url) +
            FfiConverterTypePullRequestState.allocationSize(value.state) +
            FfiConverterString.allocationSize(value.baseRef) +
            FfiConverterString.allocationSize(value.headRef)
    )

    override fun write(value: PullRequest, buf: ByteBuffer) {
            FfiConverterString.write(value.provider, buf)
            FfiConverterULong.write(value.number, buf)
            FfiConverterString.write(value.title, buf)
            FfiConverterString.write(value.url, buf)
            FfiConverterTypePullRequestState.write(value.state, buf)
            FfiConverterString.write(value.baseRef, buf)
            FfiConverterString.write(value.headRef, buf)
    }
}
