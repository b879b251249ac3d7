/*
 * Moves List<GithubRepoInfo> through a byte buffer, and read must see the same layout write
 * produced: an Int holding the size, then each item encoded by FfiConverterTypeGithubRepoInfo.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeGithubRepoInfo: FfiConverterRustBuffer<List<GithubRepoInfo>> {

    override fun read(buf: ByteBuffer): List<GithubRepoInfo> {
        val len = buf.getInt()
        return List<GithubRepoInfo>(len) {
            FfiConverterTypeGithubRepoInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<GithubRepoInfo>): ULong {
        val sizeForLength = 4UL
        // Each item is sized on its own, so variable-length items are summed exactly rather than
        // estimated.
        val sizeForItems = value.map { FfiConverterTypeGithubRepoInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<GithubRepoInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeGithubRepoInfo.write(it, buf)
        }
    }
}
