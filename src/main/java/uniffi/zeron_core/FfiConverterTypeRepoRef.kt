/*
 * Converts a RepoRef as name, then the current flag, then the optional worktreePath. No separators
 * sit between the fields, so read, write and allocationSize must keep that same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeRepoRef: FfiConverterRustBuffer<RepoRef> {
    override fun read(buf: ByteBuffer): RepoRef {
        return RepoRef(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The size varies with the length of name and with whether worktreePath is present.
     */
    override fun allocationSize(value: RepoRef) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`current`) +
            FfiConverterOptionalString.allocationSize(value.`worktreePath`)
    )

    override fun write(value: RepoRef, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterBoolean.write(value.`current`, buf)
        FfiConverterOptionalString.write(value.`worktreePath`, buf)
    }
}
